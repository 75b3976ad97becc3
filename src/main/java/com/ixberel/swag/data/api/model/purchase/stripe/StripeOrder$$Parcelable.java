/*
 * Writes a StripeOrder into an Android Parcel and rebuilds it in one fixed order: identity number,
 * email, amount, status, id, currency, the items list, then the sources list. Each list element
 * goes to the item or source writer and reader with the same IdentityMap. An element that appears
 * more than once in the order is therefore sent once and read back as one shared instance. A fresh
 * map is made only at the top-level writeToParcel and createFromParcel entry points.
 */
package com.ixberel.swag.data.api.model.purchase.stripe;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityMap;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StripeOrder$$Parcelable implements Parcelable, ParcelWrapper<StripeOrder> {

private StripeOrder stripeOrder$$0;

public StripeOrder$$Parcelable(StripeOrder stripeOrder$$2) {
stripeOrder$$0 = stripeOrder$$2;
}

@Override
public int describeContents() {
return 0;
}

@Override
public void writeToParcel(Parcel parcel$$0, int flags) {
write(stripeOrder$$0, parcel$$0, flags, new IdentityMap());
}

public static void write(StripeOrder stripeOrder$$2, Parcel parcel$$3, int flags, IdentityMap identityMap$$1) {
int identity$$0 = identityMap$$1.getId(stripeOrder$$2);
if (identity$$0 != -1) {
parcel$$3.writeInt(identity$$0);
} else {
parcel$$3.writeInt(identityMap$$1.track(stripeOrder$$2));
parcel$$3.writeString(stripeOrder$$2.mEmail);
// A nullable Integer is sent as a flag and a value: null gives -1 alone, while 500 gives 1 then
// 500.
if (stripeOrder$$2.amount == null) {
parcel$$3.writeInt(-1);
} else {
parcel$$3.writeInt(1);
parcel$$3.writeInt(stripeOrder$$2.amount.intValue());
}
parcel$$3.writeString(stripeOrder$$2.mOrderStatus);
parcel$$3.writeString(stripeOrder$$2.mOrderId);
parcel$$3.writeString(stripeOrder$$2.currency);
// A list is sent as -1 for null, or as its size followed by each element. An empty list therefore
// sends 0 and comes back empty rather than null.
if (stripeOrder$$2.items == null) {
parcel$$3.writeInt(-1);
} else {
parcel$$3.writeInt(stripeOrder$$2.items.size());
for (int i = 0;i < stripeOrder$$2.items.size(); i++) {
com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder$Item$$Parcelable.write(stripeOrder$$2.items.get(i), parcel$$3, flags, identityMap$$1);
}
}
if (stripeOrder$$2.mSources == null) {
parcel$$3.writeInt(-1);
} else {
parcel$$3.writeInt(stripeOrder$$2.mSources.size());
for (int i = 0;i < stripeOrder$$2.mSources.size(); i++) {
com.ixberel.swag.data.api.model.purchase.stripe.StripeSource$$Parcelable.write(stripeOrder$$2.mSources.get(i), parcel$$3, flags, identityMap$$1);
}
}
}
}

@Override
public StripeOrder getParcel() {
return stripeOrder$$0;
}

public static final Parcelable.Creator<StripeOrder$$Parcelable> CREATOR = new Parcelable.Creator<StripeOrder$$Parcelable>() {



@Override
public StripeOrder$$Parcelable[] newArray(int size) {
return new StripeOrder$$Parcelable[size];
}

@Override
public StripeOrder$$Parcelable createFromParcel(Parcel parcel$$2) {
return new StripeOrder$$Parcelable(read(parcel$$2, new IdentityMap()));
}
};

public static StripeOrder read(Parcel parcel$$4, IdentityMap identityMap$$2) {
int identity$$1 = parcel$$4.readInt();
if (identityMap$$2.containsId(identity$$1)) {
// Reaching an order that is still being built means the stream refers back into an unfinished
// object, so reading stops here.
if (identityMap$$2.isInProgress(identity$$1)) {
throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
} else {
return (com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder) identityMap$$2.getObject(identity$$1);
}
} else {
// The order sits in its reserved slot before its items and sources are read, so a nested element
// that refers back to it resolves to this instance.
int i = identityMap$$2.track(IdentityMap.PLACEHOLDER);
com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder stripeOrder = new StripeOrder();
identityMap$$2.put(i, stripeOrder);
stripeOrder.mEmail = parcel$$4.readString();
int int1 = parcel$$4.readInt();
// The flag is read first; only a non-negative flag is followed by a value in the stream, matching
// write.
stripeOrder.amount = int1 < 0 ? null : Integer.valueOf(parcel$$4.readInt());
stripeOrder.mOrderStatus = parcel$$4.readString();
stripeOrder.mOrderId = parcel$$4.readString();
stripeOrder.currency = parcel$$4.readString();
int int2 = parcel$$4.readInt();
java.util.ArrayList<com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder.Item> list$$3;
if (int2 < 0) {
list$$3 = null;
} else {
// The list is pre-sized to the count read. A count of 3 reads exactly three items, and any of them
// may be a back-reference to an item already built.
list$$3 = new java.util.ArrayList<com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder.Item>(int2);
for (int i$$0 = 0; i$$0 < int2; i$$0++) {
list$$3.add(com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder$Item$$Parcelable.read(parcel$$4, identityMap$$2));
}
}
stripeOrder.items = list$$3;
int int3 = parcel$$4.readInt();
java.util.ArrayList<com.ixberel.swag.data.api.model.purchase.stripe.StripeSource> list$$4;
if (int3 < 0) {
list$$4 = null;
} else {
list$$4 = new java.util.ArrayList<com.ixberel.swag.data.api.model.purchase.stripe.StripeSource>(int3);
for (int i$$1 = 0; i$$1 < int3; i$$1++) {
list$$4.add(com.ixberel.swag.data.api.model.purchase.stripe.StripeSource$$Parcelable.read(parcel$$4, identityMap$$2));
}
}
stripeOrder.mSources = list$$4;
// Stores the finished order under the number the writer assigned, so later back-references to it
// return this instance.
identityMap$$2.put(identity$$1, stripeOrder);
return stripeOrder;
}
}

}
