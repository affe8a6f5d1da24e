package com.bridemex.drivingtest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Question  implements Parcelable {
    public int testId;
    public int attempts;
    public int questionCount;
    public float  percentScore;
    public String title;
    public String subject;
    public boolean hidden;
    public boolean locked;

    public boolean  timed;
    public int      timeLimit;
    public int      totalTime;

    public String description;
    public int     passMark;

    public String   summary;

    public boolean  correct;
    public int      index;

    public ArrayList<ParcelableOptions> answers = new ArrayList<ParcelableOptions>();

    /**
     * Calls this() so the parcel constructor has a list ready for readTypedList to fill.
     */
    public Question() {
        answers = new ArrayList<ParcelableOptions>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must match writeToParcel field for field, or every later value is read from
     * the wrong slot.
     */
    private void readFromParcel( Parcel in ) {
        testId = in.readInt();
        attempts = in.readInt();
        questionCount = in.readInt();
        title = in.readString();
        subject = in.readString();

        in.readTypedList( answers, ParcelableOptions.CREATOR );
        description = in.readString();
        totalTime = in.readInt();
        timeLimit = in.readInt();
        passMark = in.readInt();

        percentScore = in.readFloat();
        summary = in.readString();

        // Booleans are stored inverted: true is written as 0, so a read of 0 gives true. Writer
        // and reader must stay in step.
        hidden = (in.readInt() == 0);
        locked = (in.readInt() == 0);
        timed = (in.readInt() == 0);
        correct = (in.readInt() == 0);
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt( testId );
        dest.writeInt( attempts );
        dest.writeInt( questionCount );
        dest.writeString( title );
        dest.writeString( subject );

        dest.writeTypedList( answers );
        dest.writeString( description );
        dest.writeInt( totalTime );
        dest.writeInt( timeLimit );
        dest.writeInt( passMark );

        dest.writeFloat( percentScore );
        dest.writeString( summary );

        // true is written as 0 and false as 1, matching the == 0 test in readFromParcel.
        dest.writeInt( hidden ? 0 : 1 );
        dest.writeInt( locked ? 0 : 1 );
        dest.writeInt( timed ? 0 : 1 );
        dest.writeInt( correct ? 0 : 1 );
    }

    public Question( Parcel in ) {
        this();
        readFromParcel( in );
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        public Question createFromParcel( Parcel in )         { return new Question( in ); }
        public Question[] newArray( int size )                { return new Question[size]; }
    };
}
