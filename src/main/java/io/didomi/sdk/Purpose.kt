/*
 * Models a data-processing purpose that Gson fills from JSON and that Android passes between
 * components as a Parcelable. JSON supplies the id, texts, illustrations and namespaces, while the
 * consent, essential, legitimate-interest and special-feature flags, type and category are
 * transient and must be set after parsing. writeToParcel and CREATOR must keep the same field
 * order.
 */
package io.didomi.sdk

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.DataProcessingNamespaces
import io.didomi.sdk.purpose.common.model.PurposeCategory

@Keep
data class Purpose @JvmOverloads constructor(@SerializedName("id") override val id: String,
                   @SerializedName("iabId") override val iabId: String? = null,
                   @SerializedName("name") override var name: String = "",
                   @SerializedName("description") override var description: String = "",
                   @SerializedName("descriptionLegal") override var descriptionLegal: String? = null,
                   @SerializedName("illustrations") override var illustrations: List<String>? = null,
                   @Transient var isConsent: Boolean = false,
                   @Transient var isEssential: Boolean = false,
                   @Transient var isLegitimateInterest: Boolean = false,
                   @Transient var isSpecialFeature: Boolean = false,
                   @Transient internal val type: String? = null,
                   @SerializedName("namespaces") override val namespaces: DataProcessingNamespaces? = null) : PurposeInfo, Parcelable {

    /**
     * Declared in the body rather than the constructor, so the data class leaves it out of equals,
     * hashCode, toString and copy, and it is never parcelled.
     */
    @Transient
    var category: PurposeCategory? = null

    fun isConsentNotEssential(): Boolean {
        return isConsent && !isEssential
    }

    fun isLegitimateInterestNotEssential(): Boolean {
        return isLegitimateInterest && !isEssential
    }

    /**
     * True only for legitimate interest alone, e.g. isLegitimateInterest=true, isEssential=false,
     * isConsent=false gives true, while turning on isConsent makes it false.
     */
    fun isLegitimateInterestOnly(): Boolean {
        return isLegitimateInterestNotEssential() && !isConsent
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go out as 1 or 0, and namespaces are preceded by a 1/0 presence marker so the
     * reader knows whether to parse them.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(iabId)
        out.writeString(name)
        out.writeString(description)
        out.writeString(descriptionLegal)
        out.writeStringList(illustrations)
        out.writeInt(if (isConsent) 1 else 0)
        out.writeInt(if (isEssential) 1 else 0)
        out.writeInt(if (isLegitimateInterest) 1 else 0)
        out.writeInt(if (isSpecialFeature) 1 else 0)
        out.writeString(type)
        if (namespaces == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            namespaces.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Purpose> = object : Parcelable.Creator<Purpose> {

            override fun createFromParcel(`in`: Parcel): Purpose {

                // Reads in exactly the write order; the !! on id, name and description rely on
                // writeToParcel having stored their non-null values.
                return Purpose(`in`.readString()!!,
                        `in`.readString(),
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString(),
                        `in`.createStringArrayList(),
                        `in`.readInt() != 0,
                        `in`.readInt() != 0,
                        `in`.readInt() != 0,
                        `in`.readInt() != 0,
                        `in`.readString(),
                        if (`in`.readInt() == 0) null else DataProcessingNamespaces.CREATOR.createFromParcel(`in`))
            }

            override fun newArray(size: Int): Array<Purpose?> {
                return arrayOfNulls(size)
            }
        }
        const val personalDataType = "personalDataType"
    }
}
