/*
 * Wraps a StripeCustomer so it can travel in an Android Parcel: write sends an identity number,
 * then the email, then the custom id as strings, and read takes them back in the same order. The
 * static write and read share one IdentityMap across a whole pass, so an object met a second time
 * is sent as just its number and comes back as the instance already built. writeToParcel and
 * CREATOR each start a fresh map for a top-level call.
 */
package com.ixberel.swag.data.api.model.purchase.stripe;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityMap;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StripeCustomer$$Parcelable implements Parcelable, ParcelWrapper<StripeCustomer> {

private StripeCustomer stripeCustomer$$0;

public StripeCustomer$$Parcelable(StripeCustomer stripeCustomer$$2) {
stripeCustomer$$0 = stripeCustomer$$2;
}

@Override
public int describeContents() {
return 0;
}

@Override
public void writeToParcel(Parcel parcel$$0, int flags) {
write(stripeCustomer$$0, parcel$$0, flags, new IdentityMap());
}

public static void write(StripeCustomer stripeCustomer$$2, Parcel parcel$$3, int flags, IdentityMap identityMap$$1) {
int identity$$0 = identityMap$$1.getId(stripeCustomer$$2);
// getId gives -1 for an object not yet seen in this map; otherwise only the back-reference number
// is written and no fields follow.
if (identity$$0 != -1) {
parcel$$3.writeInt(identity$$0);
} else {
// track registers the object and returns the number the reader will use as its key; the field
// order after it must match read exactly.
parcel$$3.writeInt(identityMap$$1.track(stripeCustomer$$2));
parcel$$3.writeString(stripeCustomer$$2.mEmail);
parcel$$3.writeString(stripeCustomer$$2.mCustomId);
}
}

@Override
public StripeCustomer getParcel() {
return stripeCustomer$$0;
}

public static final Parcelable.Creator<StripeCustomer$$Parcelable> CREATOR = new Parcelable.Creator<StripeCustomer$$Parcelable>() {



@Override
public StripeCustomer$$Parcelable[] newArray(int size) {
return new StripeCustomer$$Parcelable[size];
}

@Override
public StripeCustomer$$Parcelable createFromParcel(Parcel parcel$$2) {
return new StripeCustomer$$Parcelable(read(parcel$$2, new IdentityMap()));
}
};

public static StripeCustomer read(Parcel parcel$$4, IdentityMap identityMap$$2) {
int identity$$1 = parcel$$4.readInt();
// A number already in the map is a back-reference; it counts as in progress only while that
// object's own fields are still being read, so that case throws instead of returning a half-built
// object.
if (identityMap$$2.containsId(identity$$1)) {
if (identityMap$$2.isInProgress(identity$$1)) {
throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
} else {
return (com.ixberel.swag.data.api.model.purchase.stripe.StripeCustomer) identityMap$$2.getObject(identity$$1);
}
} else {
// A slot is reserved with PLACEHOLDER and filled with the new object before its fields are read;
// once the fields are set, the object is stored again under the number from the stream.
int i = identityMap$$2.track(IdentityMap.PLACEHOLDER);
com.ixberel.swag.data.api.model.purchase.stripe.StripeCustomer stripeCustomer = new StripeCustomer();
identityMap$$2.put(i, stripeCustomer);
stripeCustomer.mEmail = parcel$$4.readString();
stripeCustomer.mCustomId = parcel$$4.readString();
identityMap$$2.put(identity$$1, stripeCustomer);
return stripeCustomer;
}
}

}
