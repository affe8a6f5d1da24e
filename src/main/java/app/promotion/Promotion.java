/*
 * Holds one cross-promotion: its texts, the target app id, the icon URL and the decoded icon. It
 * converts between three forms: a binary stream format used for the cache file, an Android Parcel
 * used to pass it into the dialog's arguments, and an on-screen dialog. Both serial forms write
 * the nine strings in fixed field order and then the icon, and each matching constructor reads
 * them back in that same order.
 */
package app.promotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class Promotion implements Parcelable {

    public String id;
    public String title;
    public String header;
    public String footer;
    public String okButtonText;
    public String cancelButtonText;
    public String iconUrl;
    public String appName;
    public String appId;

    public Bitmap icon;

    protected Promotion() {}

    /**
     * Reads the layout that writeToStream produces: nine flag-prefixed strings in field order,
     * then a flag-prefixed PNG. Reordering either side makes existing cache files load into the
     * wrong fields.
     */
    protected Promotion(InputStream stream) throws IOException {
        DataInputStream ds;
        if (stream instanceof DataInputStream) ds = (DataInputStream)stream;
        else ds = new DataInputStream(stream);

        id = readString(ds);
        title = readString(ds);
        header = readString(ds);
        footer = readString(ds);
        okButtonText = readString(ds);
        cancelButtonText = readString(ds);
        iconUrl = readString(ds);
        appName = readString(ds);
        appId = readString(ds);

        icon = readBitmap(ds);
    }

    public void show(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // A dialog already attached under this tag is removed first, so a new promotion replaces
        // it rather than stacking on top of it.
        Fragment f = fm.findFragmentByTag("ITPromotionDialog");
        if (f != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(f);
            ft.commit();
        }

        PromotionDialog pd = PromotionDialog.newInstance(this);
        pd.show(fm, "ITPromotionDialog");
    }

    /**
     * Each string is preceded by a boolean presence flag, so null fields come back as null instead
     * of as text. writeUTF throws UTFDataFormatException when a string's modified UTF-8 form
     * exceeds 65535 bytes.
     */
    protected void writeToStream(OutputStream stream) throws IOException {
        DataOutputStream ds;
        if (stream instanceof DataOutputStream) ds = (DataOutputStream)stream;
        else ds = new DataOutputStream(stream);

        writeString(ds, id);
        writeString(ds, title);
        writeString(ds, header);
        writeString(ds, footer);
        writeString(ds, okButtonText);
        writeString(ds, cancelButtonText);
        writeString(ds, iconUrl);
        writeString(ds, appName);
        writeString(ds, appId);

        // PNG is lossless, so the quality argument of 0 is ignored and the icon round-trips
        // unchanged.
        writeBitmap(ds, icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(header);
        dest.writeString(footer);
        dest.writeString(okButtonText);
        dest.writeString(cancelButtonText);
        dest.writeString(iconUrl);
        dest.writeString(appName);
        dest.writeString(appId);
        // The order of writes here must match the Parcel constructor below.
        dest.writeParcelable(icon, 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Promotion)) return false;
        Promotion p = (Promotion)obj;
        // Two promotions with the same id are equal even if their texts differ. The manager's
        // promos.remove relies on this to find a dialog's parceled copy in its list.
        return p == this || id.equals(p.id);
    }

    @Override
    public String toString() {
        // For example, id "7" and appId "a.b" give "{7 (a.b)}".
        return String.format(Locale.ENGLISH, "{%s (%s)}", id, appId);
    }

    protected Promotion(Parcel in) {
        id = in.readString();
        title = in.readString();
        header = in.readString();
        footer = in.readString();
        okButtonText = in.readString();
        cancelButtonText = in.readString();
        iconUrl = in.readString();
        appName = in.readString();
        appId = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
    }

    /**
     * The Parcelable machinery uses this to rebuild instances, for example when the dialog reads
     * its arguments bundle.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    private static Bitmap readBitmap(DataInputStream ds) throws IOException {
        // A false flag means the icon was null when written, so null is returned without touching
        // the stream.
        if (ds.readBoolean()) return BitmapFactory.decodeStream(ds);
        else return null;
    }

    private static String readString(DataInputStream ds) throws IOException {
        // Mirrors writeString: a false flag stands for a null field and has no string data after
        // it.
        if (ds.readBoolean()) return ds.readUTF();
        else return null;
    }

    private static void writeBitmap(DataOutputStream ds, Bitmap bmp) throws IOException {
        if (bmp != null) {
            ds.writeBoolean(true);
            bmp.compress(Bitmap.CompressFormat.PNG, 0, ds);
        } else {
            ds.writeBoolean(false);
        }
    }

    private static void writeString(DataOutputStream ds, String str) throws IOException {
        if (str != null) {
            ds.writeBoolean(true);
            ds.writeUTF(str);
        } else {
            ds.writeBoolean(false);
        }
    }

}
