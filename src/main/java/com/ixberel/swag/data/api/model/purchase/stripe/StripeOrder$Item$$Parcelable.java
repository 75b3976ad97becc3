/*
 * Writes a StripeOrder.Item to an Android Parcel and reads it back in this order: identity number,
 * quantity and amount as flagged integers, then the id, image, type and description strings. The
 * StripeOrder wrapper calls the static write and read for each element of an order's items list
 * and passes its own IdentityMap. The Parcelable methods start a new map when an item is parcelled
 * on its own.
 */
package com.ixberel.swag.data.api.model.purchase.stripe;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityMap;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StripeOrder$Item$$Parcelable implements Parcelable, ParcelWrapper<StripeOrder.Item> {

private StripeOrder.Item item$$0;

public StripeOrder$Item$$Parcelable(StripeOrder.Item item$$2) {
item$$0 = item$$2;
}

@Override
public int describeContents() {
return 0;
}

@Override
public void writeToParcel(Parcel parcel$$0, int flags) {
write(item$$0, parcel$$0, flags, new IdentityMap());
}

public static void write(StripeOrder.Item item$$2, Parcel parcel$$3, int flags, IdentityMap identityMap$$1) {
int identity$$0 = identityMap$$1.getId(item$$2);
if (identity$$0 != -1) {
parcel$$3.writeInt(identity$$0);
} else {
parcel$$3.writeInt(identityMap$$1.track(item$$2));
// Quantity and amount each take one int for null (-1) or two for a value, so a quantity of 2 is
// sent as 1, 2.
if (item$$2.quantity == null) {
parcel$$3.writeInt(-1);
} else {
parcel$$3.writeInt(1);
parcel$$3.writeInt(item$$2.quantity.intValue());
}
if (item$$2.mAmount == null) {
parcel$$3.writeInt(-1);
} else {
parcel$$3.writeInt(1);
parcel$$3.writeInt(item$$2.mAmount.intValue());
}
// The strings follow the integers, and read takes them in this same order: id, image, type,
// description.
parcel$$3.writeString(item$$2.mOrderId);
parcel$$3.writeString(item$$2.mImage);
parcel$$3.writeString(item$$2.type);
parcel$$3.writeString(item$$2.mDescription);
}
}

@Override
public StripeOrder.Item getParcel() {
return item$$0;
}

public static final Parcelable.Creator<StripeOrder$Item$$Parcelable> CREATOR = new Parcelable.Creator<StripeOrder$Item$$Parcelable>() {



@Override
public StripeOrder$Item$$Parcelable[] newArray(int size) {
return new StripeOrder$Item$$Parcelable[size];
}

@Override
public StripeOrder$Item$$Parcelable createFromParcel(Parcel parcel$$2) {
return new StripeOrder$Item$$Parcelable(read(parcel$$2, new IdentityMap()));
}
};

public static StripeOrder.Item read(Parcel parcel$$4, IdentityMap identityMap$$2) {
int identity$$1 = parcel$$4.readInt();
if (identityMap$$2.containsId(identity$$1)) {
if (identityMap$$2.isInProgress(identity$$1)) {
throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
} else {
return (com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder.Item) identityMap$$2.getObject(identity$$1);
}
} else {
// The item is stored in a reserved slot before any field is read, and under the stream's number
// once it is complete.
int i = identityMap$$2.track(IdentityMap.PLACEHOLDER);
com.ixberel.swag.data.api.model.purchase.stripe.StripeOrder.Item item = new StripeOrder.Item();
identityMap$$2.put(i, item);
int int1 = parcel$$4.readInt();
// A flag of -1 leaves quantity null without consuming a value int; any non-negative flag is
// followed by the quantity itself.
item.quantity = int1 < 0 ? null : Integer.valueOf(parcel$$4.readInt());
int int2 = parcel$$4.readInt();
item.mAmount = int2 < 0 ? null : Integer.valueOf(parcel$$4.readInt());
item.mOrderId = parcel$$4.readString();
item.mImage = parcel$$4.readString();
item.type = parcel$$4.readString();
item.mDescription = parcel$$4.readString();
identityMap$$2.put(identity$$1, item);
return item;
}
}

}
