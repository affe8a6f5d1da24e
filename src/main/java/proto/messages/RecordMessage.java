/*
 * A message type with eight string fields, three long fields, an int priority and a repeated list
 * of PolicyMessage entries, built on i_2 and driven by the same kind of h() dispatch as
 * PolicyMessage. parseFrom passes raw bytes together with the default instance to i_2.t, and six
 * getters expose scalar fields. Reading from a stream sends each recognized tag to one field;
 * nested entries are read with PolicyMessage's parser and appended to entries_. Combining two
 * instances goes field by field through a visitor, with the presence bits merged only for one
 * particular visitor.
 */
package proto.messages;

import d.c.d.i_2;
import d.c.d.k_2;
import d.c.d.o;
import d.c.d.q;

import java.io.IOException;

public final class RecordMessage extends i_2<RecordMessage, RecordMessage.Builder>
        implements o {
    private static final RecordMessage DEFAULT_INSTANCE;
    private static volatile q<RecordMessage> PARSER;
    /**
     * Changed only in VISIT, where the other instance's bits are OR-ed in when the visitor is
     * i_2.h_2.a.
     */
    private int bitField0_;
    private String label_ = "";
    private String description_ = "";
    /**
     * The long and int fields use 0 as unset, as the VISIT flags show.
     */
    private long createdAt_;
    private String source_ = "";
    private long updatedAt_;
    private long expiresAt_;
    private String tag_ = "";
    private String owner_ = "";
    private String region_ = "";
    private String category_ = "";
    private String note_ = "";
    private int priority_;
    /**
     * Starts as the list from i_2.i(); the stream case may replace it before the first append.
     */
    private d.c.d.j_2.a<PolicyMessage> entries_ = i_2.i();

    static {
        RecordMessage recordMessage = new RecordMessage();
        DEFAULT_INSTANCE = recordMessage;
        recordMessage.p();
    }

    private RecordMessage() {
    }

    public static RecordMessage parseFrom(byte[] bytes) {
        return i_2.t(DEFAULT_INSTANCE, bytes);
    }

    /**
     * Getters return the stored values directly, so an unset string reads as empty and an unset
     * long as 0.
     */
    public long getCreatedAt() {
        return this.createdAt_;
    }

    public String getDescription() {
        return this.description_;
    }

    public long getExpiresAt() {
        return this.expiresAt_;
    }

    public String getLabel() {
        return this.label_;
    }

    public String getSource() {
        return this.source_;
    }

    public long getUpdatedAt() {
        return this.updatedAt_;
    }

    @Override
    protected final Object h(
            i_2.i_3 method,
            Object arg0,
            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new RecordMessage();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Of all the fields, only entries_ is acted on here, by calling y() on it.
                this.entries_.y();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                i_2.j_2 visitor = (i_2.j_2) arg0;
                RecordMessage other = (RecordMessage) arg1;
                // Each scalar goes through the visitor with non-empty or non-zero flags for both
                // sides: strings through e, longs through i and the int priority through c.
                this.label_ = visitor.e(!this.label_.isEmpty(), this.label_, !other.label_.isEmpty(), other.label_);
                this.description_ = visitor.e(!this.description_.isEmpty(), this.description_, !other.description_.isEmpty(), other.description_);
                this.createdAt_ = visitor.i(this.createdAt_ != 0L, this.createdAt_, other.createdAt_ != 0L, other.createdAt_);
                this.source_ = visitor.e(!this.source_.isEmpty(), this.source_, !other.source_.isEmpty(), other.source_);
                this.updatedAt_ = visitor.i(this.updatedAt_ != 0L, this.updatedAt_, other.updatedAt_ != 0L, other.updatedAt_);
                this.expiresAt_ = visitor.i(this.expiresAt_ != 0L, this.expiresAt_, other.expiresAt_ != 0L, other.expiresAt_);
                this.tag_ = visitor.e(!this.tag_.isEmpty(), this.tag_, !other.tag_.isEmpty(), other.tag_);
                this.owner_ = visitor.e(!this.owner_.isEmpty(), this.owner_, !other.owner_.isEmpty(), other.owner_);
                this.region_ = visitor.e(!this.region_.isEmpty(), this.region_, !other.region_.isEmpty(), other.region_);
                this.category_ = visitor.e(!this.category_.isEmpty(), this.category_, !other.category_.isEmpty(), other.category_);
                this.note_ = visitor.e(!this.note_.isEmpty(), this.note_, !other.note_.isEmpty(), other.note_);
                this.priority_ = visitor.c(this.priority_ != 0, this.priority_, other.priority_ != 0, other.priority_);
                // Both entries lists are passed whole to f, and its result replaces entries_.
                this.entries_ = visitor.f(this.entries_, other.entries_);
                // Presence bits are merged only for this one visitor; with any other visitor
                // bitField0_ is left as is.
                if (visitor == i_2.h_2.a) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                d.c.d.e_2 input = (d.c.d.e_2) arg0;
                d.c.d.g_2 registry = (d.c.d.g_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // One tag is read per pass; for example, a stream with tag 10 and then tag
                        // 0 sets label_ and stops.
                        int tag = input.z();
                        switch (tag) {
                            case 0:
                                break;
                            // Each scalar tag overwrites one field, so if a tag repeats, the last
                            // value wins.
                            case 10:
                                this.label_ = input.y();
                                continue;
                            case 18:
                                this.description_ = input.y();
                                continue;
                            case 24:
                                // Tags 24, 40 and 48 read long fields through o(), and tag 96
                                // reads the int priority through k().
                                this.createdAt_ = input.o();
                                continue;
                            case 34:
                                this.source_ = input.y();
                                continue;
                            case 40:
                                this.updatedAt_ = input.o();
                                continue;
                            case 48:
                                this.expiresAt_ = input.o();
                                continue;
                            case 58:
                                this.tag_ = input.y();
                                continue;
                            case 66:
                                this.owner_ = input.y();
                                continue;
                            case 74:
                                this.region_ = input.y();
                                continue;
                            case 82:
                                this.category_ = input.y();
                                continue;
                            case 90:
                                this.note_ = input.y();
                                continue;
                            case 96:
                                this.priority_ = input.k();
                                continue;
                            // Unlike the scalar tags, tag 106 appends instead of overwriting, so
                            // every occurrence adds one PolicyMessage to entries_.
                            case 106: {
                                // When I0() is false for the current list, it is swapped for the
                                // list returned by i_2.q before anything is added.
                                if (!this.entries_.I0()) {
                                    this.entries_ = i_2.q(this.entries_);
                                }
                                // The registry received by this case is passed on unchanged to
                                // each nested read.
                                this.entries_.add(input.p(PolicyMessage.getParser(), registry));
                                continue;
                            }
                            default:
                                // An unknown tag goes to input.C; true moves on to the next tag,
                                // and false ends the loop the same way tag 0 does.
                                if (!input.C(tag)) {
                                    break;
                                }
                                continue;
                        }
                        // Reached only through the breaks for tag 0 or a rejected tag; every
                        // handled tag uses continue and skips it.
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
                    synchronized (RecordMessage.class) {
                        if (PARSER == null) {
                            PARSER = new i_2.c_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        // Stream merging and GET_DEFAULT_INSTANCE end here and return the default instance, not
        // this.
        return DEFAULT_INSTANCE;
    }

    /**
     * Only created through NEW_BUILDER, seeded with the default instance.
     */
    public static final class Builder
            extends i_2.b<RecordMessage, Builder>
            implements o {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
