/*
 * Writes a StripeSource.Context to an Android Parcel and reads it back in the order identity
 * number, last4, expiry month, expiry year, brand. The month and year are nullable Integers, each
 * sent as a flag and a value. When a source is parcelled, the StripeSource wrapper calls write and
 * read here with its own IdentityMap, so a context shared between sources is handled once.
 */
package com.ixberel.swag.data.api.model.purchase.stripe;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityMap;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StripeSource$Context$$Parcelable implements Parcelable, ParcelWrapper<StripeSource.Context> {

private StripeSource.Context context$$0;

public StripeSource$Context$$Parcelable(StripeSource.Context context$$2) {
context$$0 = context$$2;
}

@Override
public int describeContents() {
return 0;
}

@Override
public void writeToParcel(Parcel parcel$$0, int flags) {
write(context$$0, parcel$$0, flags, new IdentityMap());
}

public static void write(StripeSource.Context context$$2, Parcel parcel$$3, int flags, IdentityMap identityMap$$1) {
int identity$$0 = identityMap$$1.getId(context$$2);
if (identity$$0 != -1) {
parcel$$3.writeInt(identity$$0);
} else {
parcel$$3.writeInt(identityMap$$1.track(context$$2));
parcel$$3.writeString(context$$2.last4);
// A month of 7 is written as 1 then 7, and a null month as -1 alone; this is why read checks the
// flag before taking the next int.
if (context$$2.expMonth == null) {
parcel$$3.writeInt(-1);
} else {
parcel$$3.writeInt(1);
parcel$$3.writeInt(context$$2.expMonth.intValue());
}
// The year follows the month; swapping these two blocks here or in read would put the year into
// expMonth.
if (context$$2.expYear == null) {
parcel$$3.writeInt(-1);
} else {
parcel$$3.writeInt(1);
parcel$$3.writeInt(context$$2.expYear.intValue());
}
parcel$$3.writeString(context$$2.brand);
}
}

@Override
public StripeSource.Context getParcel() {
return context$$0;
}

public static final Parcelable.Creator<StripeSource$Context$$Parcelable> CREATOR = new Parcelable.Creator<StripeSource$Context$$Parcelable>() {



@Override
public StripeSource$Context$$Parcelable[] newArray(int size) {
return new StripeSource$Context$$Parcelable[size];
}

@Override
public StripeSource$Context$$Parcelable createFromParcel(Parcel parcel$$2) {
return new StripeSource$Context$$Parcelable(read(parcel$$2, new IdentityMap()));
}
};

public static StripeSource.Context read(Parcel parcel$$4, IdentityMap identityMap$$2) {
int identity$$1 = parcel$$4.readInt();
if (identityMap$$2.containsId(identity$$1)) {
if (identityMap$$2.isInProgress(identity$$1)) {
throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
} else {
return (com.ixberel.swag.data.api.model.purchase.stripe.StripeSource.Context) identityMap$$2.getObject(identity$$1);
}
} else {
// The context is placed in its reserved slot before reading, then stored under the stream's number
// when complete.
int i = identityMap$$2.track(IdentityMap.PLACEHOLDER);
com.ixberel.swag.data.api.model.purchase.stripe.StripeSource.Context context = new StripeSource.Context();
identityMap$$2.put(i, context);
context.last4 = parcel$$4.readString();
int int1 = parcel$$4.readInt();
// A negative flag yields null and leaves the next int, which is the year's flag, unread.
context.expMonth = int1 < 0 ? null : Integer.valueOf(parcel$$4.readInt());
int int2 = parcel$$4.readInt();
context.expYear = int2 < 0 ? null : Integer.valueOf(parcel$$4.readInt());
context.brand = parcel$$4.readString();
identityMap$$2.put(identity$$1, context);
return context;
}
}

}
