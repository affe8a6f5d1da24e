/*
 * Carries one question, its answer options and the user's progress on it between Android
 * components as a Parcelable. writeToParcel and readFromParcel must list the same fields in the
 * same order, because the parcel holds no field names. CREATOR rebuilds a copy through the Parcel
 * constructor, which runs the default constructor first so the options list exists before
 * readTypedList fills it.
 */
package com.bridemex.drivingtest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Question  implements Parcelable {
    public int id;
    public int attempts;
    public int category;
    public float  score;
    public String image;
    public String text;
    public boolean hidden;
    public boolean flagged;

    public boolean  timed;
    public int      correctCount;

    public String explanation;
    public int     correctAnswers;

    public String   note;

    public boolean  correct;
    /**
     * index is not written to the parcel, so a copy built from a parcel starts with index 0.
     */
    public int      index;

    public ArrayList<ParcelableOptions> options = new ArrayList<ParcelableOptions>();

    public Question() {
        options = new ArrayList<ParcelableOptions>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel( Parcel in ) {
        id = in.readInt();
        attempts = in.readInt();
        category = in.readInt();
        image = in.readString();
        text = in.readString();

        in.readTypedList( options, ParcelableOptions.CREATOR );
        explanation = in.readString();
        correctCount = in.readInt();
        correctAnswers = in.readInt();

        score = in.readFloat();
        note = in.readString();

        hidden = (in.readInt() == 0);
        flagged = (in.readInt() == 0);
        timed = (in.readInt() == 0);
        correct = (in.readInt() == 0);
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt( id );
        dest.writeInt( attempts );
        dest.writeInt( category );
        dest.writeString( image );
        dest.writeString( text );

        dest.writeTypedList( options );
        dest.writeString( explanation );
        dest.writeInt( correctCount );
        dest.writeInt( correctAnswers );

        dest.writeFloat( score );
        dest.writeString( note );

        // The flags are stored inverted: true is written as 0 and 0 reads back as true, so the
        // writer and the reader must change together.
        dest.writeInt( hidden ? 0 : 1 );
        dest.writeInt( flagged ? 0 : 1 );
        dest.writeInt( timed ? 0 : 1 );
        dest.writeInt( correct ? 0 : 1 );
    }

    public Question( Parcel in ) {
        this();
        readFromParcel( in );
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        public Question createFromParcel( Parcel in )         { return new Question( in ); }
        // newArray only allocates the array, and its entries stay null until they are filled.
        public Question[] newArray( int size )                { return new Question[size]; }
    };
}
