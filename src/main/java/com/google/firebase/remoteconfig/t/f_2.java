/*
 * Holds a message parsed from protocol buffer wire format: three sub-messages of type b, one of
 * type d_2 and a repeated list of g_2 entries, plus a bit mask recording which singular
 * sub-messages have been set. D reads a whole message from a stream through the shared default
 * instance j. The runtime drives parsing, merging, building and parser creation through the single
 * dispatch method h. The getters for the b fields substitute b.A() when a field is null, and the
 * nested builder a is seeded from j.
 */
package com.google.firebase.remoteconfig.t;

import d.c.d.i_2;
import d.c.d.k_2;
import d.c.d.o;
import d.c.d.q;

import java.io.IOException;
import java.io.InputStream;

public final class f_2 extends i_2<f_2, f_2.a> implements o {
    private static final f_2 j;
    private static volatile q<f_2> k = null;
    /**
     * Presence bits for the singular fields: 1 for e, 2 for f, 4 for g and 8 for h. The repeated
     * list i has no bit and is merged by appending.
     */
    private int d_4;
    private com.google.firebase.remoteconfig.t.b e;
    private com.google.firebase.remoteconfig.t.b f;
    private com.google.firebase.remoteconfig.t.b g;
    private com.google.firebase.remoteconfig.t.d_2 h;
    /**
     * Starts as whatever i_2.i() returns. The first time field 5 is parsed into a list whose I0()
     * is false, the list is swapped for the one i_2.q returns.
     */
    private d.c.d.j_2.a<com.google.firebase.remoteconfig.t.g_2> i = i_2.i();

    private f_2() {
    }

    /**
     * Returns field e, or b.A() when e is null; A and B below apply the same fallback to f and g.
     */
    public com.google.firebase.remoteconfig.t.b C() {
        com.google.firebase.remoteconfig.t.b configRule = this.e;
        return configRule == null ? com.google.firebase.remoteconfig.t.b.A() : configRule;
    }

    public com.google.firebase.remoteconfig.t.b A() {
        com.google.firebase.remoteconfig.t.b configRule = this.f;
        return configRule == null ? com.google.firebase.remoteconfig.t.b.A() : configRule;
    }

    public com.google.firebase.remoteconfig.t.b B() {
        com.google.firebase.remoteconfig.t.b configRule = this.g;
        return configRule == null ? com.google.firebase.remoteconfig.t.b.A() : configRule;
    }

    /**
     * Reads a whole message from the stream through i_2.s, with the shared default instance j
     * supplying the type to build.
     */
    public static f_2 D(InputStream inputStream) {
        return i_2.s(j, inputStream);
    }

    /**
     * Single entry point the runtime calls with an operation code. For VISIT, arg0 and arg1 are
     * the visitor and the other message; for MERGE_FROM_STREAM they are the input and the
     * extension registry.
     */
    @Override
    protected final Object h(i_2.i_3 method, Object arg0, Object arg1) {
        i_2.j_2 visitor;
        f_2 other;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new f_2();
            case IS_INITIALIZED:
                return j;
            case MAKE_IMMUTABLE:
                // Only the repeated list gets a y() call here; the other fields are plain
                // references.
                this.i.y();
                return null;
            case NEW_BUILDER:
                return new f_2.a();
            case VISIT:
                visitor = (i_2.j_2) arg0;
                other = (f_2) arg1;
                // The visitor combines each field from this message and other; list i uses
                // visitor.f, which takes the two lists rather than single values.
                this.e = visitor.a(this.e, other.e);
                this.f = visitor.a(this.f, other.f);
                this.g = visitor.a(this.g, other.g);
                this.h = visitor.a(this.h, other.h);
                this.i = visitor.f(this.i, other.i);
                // Presence bits are ORed in only for the visitor instance i_2.h_2.a, so a field
                // set in either message stays marked as set afterwards.
                if (visitor == i_2.h_2.a) {
                    this.d_4 |= other.d_4;
                }
                return this;
            case MERGE_FROM_STREAM:
                d.c.d.e_2 input = (d.c.d.e_2) arg0;
                d.c.d.g_2 registry = (d.c.d.g_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            // A field that is already present is merged with the parsed one.
                            i_2.b builder;
                            // A tag is the field number shifted left three bits plus the wire
                            // type. So 10 = (1<<3)|2 is field 1, length-delimited; 18 is field 2,
                            // 26 field 3, 34 field 4 and 42 field 5. A tag of 0 ends the loop.
                            int tag = input.z();
                            if (tag != 0) {
                                if (tag == 10) {
                                    // Example: if field 1 arrives twice, bit 1 is already set when
                                    // the second one is read. The first value becomes a builder
                                    // via c(), the new value is merged in with p, and k() rebuilds
                                    // the result.
                                    if ((this.d_4 & 1) == 1) {
                                        builder = (com.google.firebase.remoteconfig.t.b.a) this.e.c();
                                    } else {
                                        builder = null;
                                    }
                                    this.e = input.p(com.google.firebase.remoteconfig.t.b.F(), registry);
                                    if (builder != null) {
                                        builder.p(this.e);
                                        this.e = (com.google.firebase.remoteconfig.t.b) builder.k();
                                    }
                                    // The bit is set only after a successful read, so a read that
                                    // throws leaves field 1 unmarked.
                                    this.d_4 |= 1;
                                } else if (tag == 18) {
                                    if ((this.d_4 & 2) == 2) {
                                        builder = (com.google.firebase.remoteconfig.t.b.a) this.f.c();
                                    } else {
                                        builder = null;
                                    }
                                    this.f = input.p(com.google.firebase.remoteconfig.t.b.F(), registry);
                                    if (builder != null) {
                                        builder.p(this.f);
                                        this.f = (com.google.firebase.remoteconfig.t.b) builder.k();
                                    }
                                    this.d_4 |= 2;
                                } else if (tag == 26) {
                                    if ((this.d_4 & 4) == 4) {
                                        builder = (com.google.firebase.remoteconfig.t.b.a) this.g.c();
                                    } else {
                                        builder = null;
                                    }
                                    this.g = input.p(com.google.firebase.remoteconfig.t.b.F(), registry);
                                    if (builder != null) {
                                        builder.p(this.g);
                                        this.g = (com.google.firebase.remoteconfig.t.b) builder.k();
                                    }
                                    this.d_4 |= 4;
                                } else if (tag == 34) {
                                    // Same merge pattern as above, but for the d_2 field h. Its
                                    // parser comes from d_2.D() and its builder is d_2.a.
                                    if ((this.d_4 & 8) == 8) {
                                        builder = (com.google.firebase.remoteconfig.t.d_2.a) this.h.c();
                                    } else {
                                        builder = null;
                                    }
                                    this.h = input.p(com.google.firebase.remoteconfig.t.d_2.D(), registry);
                                    if (builder != null) {
                                        builder.p(this.h);
                                        this.h = (com.google.firebase.remoteconfig.t.d_2) builder.k();
                                    }
                                    this.d_4 |= 8;
                                } else if (tag == 42) {
                                    // Repeated entries are appended, never merged: three tag-42
                                    // records yield three list elements in arrival order.
                                    if (!this.i.I0()) {
                                        this.i = i_2.q(this.i);
                                    }
                                    this.i.add(input.p(com.google.firebase.remoteconfig.t.g_2.D(), registry));
                                } else if (!w(tag, input)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (k_2 e) {
                            // A parse error records this partly filled message on the exception
                            // via h, then is rethrown wrapped in RuntimeException. An IOException
                            // is first converted to a k_2 carrying the same message.
                            e.h(this);
                            throw new RuntimeException(e);
                        } catch (IOException e2) {
                            k_2 exception = new k_2(e2.getMessage());
                            exception.h(this);
                            throw new RuntimeException(exception);
                        }
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                // Both this path and GET_DEFAULT_INSTANCE fall through to return the default
                // instance j; the parsed values live in this.
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking on the volatile k creates a single parser around j that
                // all threads share.
                if (k == null) {
                    synchronized (f_2.class) {
                        if (k == null) {
                            k = new i_2.c_2<>(j);
                        }
                    }
                }
                return k;
            default:
                throw new UnsupportedOperationException();
        }
        return j;
    }

    static {
        // The default instance is created and passed to p() during class initialization, before D,
        // a or GET_PARSER can use it.
        f_2 instance = new f_2();
        j = instance;
        instance.p();
    }

    /**
     * Builder whose starting state comes from the default instance j.
     */
    public static final class a extends i_2.b<f_2, f_2.a> implements o {
        private a() {
            super(f_2.j);
        }
    }
}
