/*
 * Sends a StripeSource through an Android Parcel as its identity number, type, id and selected
 * flag as 1 or 0, followed by its Context. The Context wrapper writes that context with the same
 * IdentityMap. The StripeOrder wrapper calls write and read for each entry of an order's sources
 * list, so a source listed twice is written once and read back as one instance.
 */
package com.ixberel.swag.data.api.model.purchase.stripe;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityMap;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StripeSource$$Parcelable implements Parcelable, ParcelWrapper<StripeSource> {

private StripeSource stripeSource$$0;

public StripeSource$$Parcelable(StripeSource stripeSource$$2) {
stripeSource$$0 = stripeSource$$2;
}

@Override
public int describeContents() {
return 0;
}

@Override
public void writeToParcel(Parcel parcel$$0, int flags) {
write(stripeSource$$0, parcel$$0, flags, new IdentityMap());
}

public static void write(StripeSource stripeSource$$2, Parcel parcel$$3, int flags, IdentityMap identityMap$$1) {
int identity$$0 = identityMap$$1.getId(stripeSource$$2);
if (identity$$0 != -1) {
parcel$$3.writeInt(identity$$0);
} else {
parcel$$3.writeInt(identityMap$$1.track(stripeSource$$2));
parcel$$3.writeString(stripeSource$$2.mType);
parcel$$3.writeString(stripeSource$$2.mSourceId);
// The boolean travels as an int, 1 for true and 0 for false; read treats only 1 as true.
parcel$$3.writeInt(stripeSource$$2.isSelected ? ((int) 1) : ((int) 0));
// The context goes last and shares this map, so a Context object held by two sources is written
// once.
com.ixberel.swag.data.api.model.purchase.stripe.StripeSource$Context$$Parcelable.write(stripeSource$$2.mContext, parcel$$3, flags, identityMap$$1);
}
}

@Override
public StripeSource getParcel() {
return stripeSource$$0;
}

public static final Parcelable.Creator<StripeSource$$Parcelable> CREATOR = new Parcelable.Creator<StripeSource$$Parcelable>() {



@Override
public StripeSource$$Parcelable[] newArray(int size) {
return new StripeSource$$Parcelable[size];
}

@Override
public StripeSource$$Parcelable createFromParcel(Parcel parcel$$2) {
return new StripeSource$$Parcelable(read(parcel$$2, new IdentityMap()));
}
};

public static StripeSource read(Parcel parcel$$4, IdentityMap identityMap$$2) {
int identity$$1 = parcel$$4.readInt();
if (identityMap$$2.containsId(identity$$1)) {
if (identityMap$$2.isInProgress(identity$$1)) {
throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
} else {
return (com.ixberel.swag.data.api.model.purchase.stripe.StripeSource) identityMap$$2.getObject(identity$$1);
}
} else {
int i = identityMap$$2.track(IdentityMap.PLACEHOLDER);
// The type string is read before the object exists because StripeSource's only constructor takes
// it; this is why write sends mType before any other field.
com.ixberel.swag.data.api.model.purchase.stripe.StripeSource stripeSource = new StripeSource(parcel$$4.readString());
// Registered in the reserved slot right after construction, before the context is read.
identityMap$$2.put(i, stripeSource);
stripeSource.mSourceId = parcel$$4.readString();
stripeSource.isSelected = parcel$$4.readInt() == 1;
stripeSource.mContext = com.ixberel.swag.data.api.model.purchase.stripe.StripeSource$Context$$Parcelable.read(parcel$$4, identityMap$$2);
identityMap$$2.put(identity$$1, stripeSource);
return stripeSource;
}
}

}
