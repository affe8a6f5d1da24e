/*
 * A message type with one string field, value_, built on the generic base i_2. All behaviour goes
 * through h(), which switches on the requested operation: creating an instance or a builder,
 * combining with another instance through a visitor, reading from an input stream, and handing out
 * a lazily created parser. A default instance created in the static block seeds every builder and
 * the parser, and h() returns it for several operations.
 */
package proto.messages;

import d.c.d.i_2;
import d.c.d.k_2;
import d.c.d.o;
import d.c.d.q;

import java.io.IOException;

public final class PolicyMessage extends i_2<PolicyMessage, PolicyMessage.Builder>
        implements o {
    private static final PolicyMessage DEFAULT_INSTANCE;
    private static volatile q<PolicyMessage> PARSER;
    /**
     * The empty string marks the field as unset; VISIT uses isEmpty() to flag which side holds a
     * value.
     */
    private String value_ = "";

    static {
        PolicyMessage policyMessage = new PolicyMessage();
        DEFAULT_INSTANCE = policyMessage;
        policyMessage.p();
    }

    private PolicyMessage() {
    }

    public static q<PolicyMessage> getParser() {
        return DEFAULT_INSTANCE.d();
    }

    @Override
    protected final Object h(
            i_2.i_3 method,
            Object arg0,
            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PolicyMessage();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                i_2.j_2 visitor = (i_2.j_2) arg0;
                PolicyMessage other = (PolicyMessage) arg1;
                // Each side's value is passed with a flag telling whether it is non-empty, and the
                // visitor's result replaces value_.
                this.value_ = visitor.e(!this.value_.isEmpty(), this.value_, !other.value_.isEmpty(), other.value_);
                i_2.h_2 mergeVisitor = i_2.h_2.a;
                return this;
            }
            case MERGE_FROM_STREAM: {
                d.c.d.e_2 input = (d.c.d.e_2) arg0;
                d.c.d.g_2 registry = (d.c.d.g_2) arg1;
                boolean done = false;
                // Tags are read until the input yields 0 or an unknown tag that input.C rejects.
                while (!done) {
                    try {
                        int tag = input.z();
                        if (tag != 0) {
                            // Tag 10 overwrites value_, so if it repeats, the last value read
                            // wins.
                            if (tag == 10) {
                                this.value_ = input.y();
                                continue;
                            }
                            if (input.C(tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (k_2 e) {
                        // Either failure ends as a k_2 with h(this) applied, wrapped in an
                        // unchecked RuntimeException; an IOException is first turned into a k_2
                        // carrying its message.
                        e.h(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        k_2 wrapped = new k_2(e.getMessage());
                        wrapped.h(this);
                        throw new RuntimeException(wrapped);
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Checked again under the class lock so concurrent callers share one parser; the
                // volatile field makes the new parser visible to other threads.
                if (PARSER == null) {
                    synchronized (PolicyMessage.class) {
                        if (PARSER == null) {
                            PARSER = new i_2.c_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Stream merging and GET_DEFAULT_INSTANCE both end here and return the default instance.
        return DEFAULT_INSTANCE;
    }

    /**
     * Only created through NEW_BUILDER, seeded with the default instance.
     */
    public static final class Builder
            extends i_2.b<PolicyMessage, Builder>
            implements o {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
