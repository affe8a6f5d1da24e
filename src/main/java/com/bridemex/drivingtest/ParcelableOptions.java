/*
 * Answer option carrying its text and its correct and selected flags, which can be written to a
 * Parcel and rebuilt from one.
 */
package com.bridemex.drivingtest;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableOptions implements Parcelable
{
	public ParcelableOptions()
	{		
	}
	
	public String	text;
	public boolean	correct;
	public boolean	selected;
	
	public static final Parcelable.Creator<ParcelableOptions> CREATOR = new Parcelable.Creator<ParcelableOptions>()
	{
		@Override
		public ParcelableOptions createFromParcel(Parcel source)
		{
			return new ParcelableOptions(source);
		}

		@Override
		public ParcelableOptions[] newArray(int size)
		{
			return new ParcelableOptions[size];
		}
	};
			
	private void readFromParcel(Parcel source)
	{
		text  = source.readString();
		correct = source.readInt() == 0;
		selected = source.readInt() == 0;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(text);
		// Booleans are stored inverted, true as 0 and false as 1, and readFromParcel decodes them
		// with == 0, so both methods must keep the same field order and encoding.
		dest.writeInt(correct?0:1);
		dest.writeInt(selected?0:1);
	}
	
	public ParcelableOptions(Parcel source)
	{
		readFromParcel(source);
	}
}
