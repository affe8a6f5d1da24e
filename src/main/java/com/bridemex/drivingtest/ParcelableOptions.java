package com.bridemex.drivingtest;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableOptions implements Parcelable
{
	public ParcelableOptions()
	{		
	}
	
	public String	label;
	public boolean	enabled;
	public boolean	visible;
	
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
		label  = source.readString();
		enabled = source.readInt() == 0;
		visible = source.readInt() == 0;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(label);
		dest.writeInt(enabled?0:1);
		dest.writeInt(visible?0:1);
	}
	
	public ParcelableOptions(Parcel source)
	{
		readFromParcel(source);
	}
}
