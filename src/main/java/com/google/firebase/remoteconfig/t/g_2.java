/*
 * Holds a small message of three optional fields, an int, a 64-bit long and a string, with a bit
 * mask tracking which were set. The runtime parses, merges and builds it through the dispatch
 * method h. D exposes the parser that f_2 uses for each entry of its repeated field 5.
 */
package com.google.firebase.remoteconfig.t;

import d.c.d.i_2;
import d.c.d.k_2;
import d.c.d.o;
import d.c.d.q;

import java.io.IOException;

public final class g_2 extends i_2<g_2, g_2.a> implements o {
    private static final g_2 h;
    private static volatile q<g_2> i = null;
    /**
     * Presence bits: 1 for e, 2 for f, 4 for g. C, A and B report them, so a field that reads as 0
     * or an empty string can still be told apart from an absent one.
     */
    private int d_4;
    private int e;
    private long f;
    private String g = "";

    private g_2() {
    }

    public boolean C() {
        return (this.d_4 & 1) == 1;
    }

    public boolean A() {
        return (this.d_4 & 2) == 2;
    }

    public boolean B() {
        return (this.d_4 & 4) == 4;
    }

    /**
     * Returns the parser obtained from the default instance h via d(); f_2 passes it to the
     * input's p when reading each list entry.
     */
    public static q<g_2> D() {
        return h.d();
    }

    @Override
    protected final Object h(i_2.i_3 method, Object arg0, Object arg1) {
        i_2.j_2 visitor;
        g_2 other;
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new g_2();
            case IS_INITIALIZED:
                return h;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new g_2.a();
            case VISIT:
                visitor = (i_2.j_2) arg0;
                other = (g_2) arg1;
                // Each merge call receives both presence flags along with both values, so the
                // visitor decides per field rather than by comparing against defaults.
                this.e = visitor.c(C(), this.e, other.C(), other.e);
                this.f = visitor.i(A(), this.f, other.A(), other.f);
                this.g = visitor.e(B(), this.g, other.B(), other.g);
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
                            // Tag 8 = (1<<3)|0 is field 1 as a varint, 17 = (2<<3)|1 is field 2 as
                            // a fixed 64-bit value, and 26 = (3<<3)|2 is field 3,
                            // length-delimited. A tag of 0 ends the loop.
                            int tag = input.z();
                            if (tag != 0) {
                                if (tag == 8) {
                                    this.d_4 |= 1;
                                    this.e = input.n();
                                } else if (tag == 17) {
                                    this.d_4 |= 2;
                                    this.f = input.m();
                                } else if (tag == 26) {
                                    // The string is read before bit 4 is set, so a read that
                                    // throws leaves field 3 marked absent.
                                    String value = input.x();
                                    this.d_4 |= 4;
                                    this.g = value;
                                } else if (!w(tag, input)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (k_2 e) {
                            // A parse error records this partly filled message on the exception
                            // before being rethrown wrapped in RuntimeException. An IOException is
                            // first converted to a k_2 with the same message.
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
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Builds one shared parser under the class lock; the volatile field makes the
                // finished parser visible to other threads.
                if (i == null) {
                    synchronized (g_2.class) {
                        if (i == null) {
                            i = new i_2.c_2<>(h);
                        }
                    }
                }
                return i;
            default:
                throw new UnsupportedOperationException();
        }
        return h;
    }

    static {
        // The default instance is created during class initialization and passed to p() before the
        // builder or D can reach it.
        g_2 instance = new g_2();
        h = instance;
        instance.p();
    }

    public static final class a extends i_2.b<g_2, g_2.a> implements o {
        private a() {
            super(g_2.h);
        }
    }
}
