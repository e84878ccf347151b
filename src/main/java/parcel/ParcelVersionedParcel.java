/*
 * Implements androidx VersionedParcel on top of an android.os.Parcel. Most read and write methods
 * pass straight through to the Parcel. Fields are framed by setOutputField and closeField: a
 * length slot, the field id, then the value. readField walks those frames within its own
 * start-to-end window, jumping by each stored length until it finds the requested id. Writers must
 * call setOutputField before each field's value and closeField after the last one, or the final
 * frame's length slot stays 0. Sub-parcels share the same Parcel and method caches but read their
 * own window.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

import androidx.collection.ArrayMap;

/**
 * {@link VersionedParcel} that reads and writes an {@link android.os.Parcel}.
 */
public final class ParcelVersionedParcel extends VersionedParcel {
    public final Parcel parcel;

    /**
     * Maps each open field id to the data position of its length slot, so closeField can go back
     * and patch it.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * startPosition and endPosition bound the region readField may walk, as data positions in the
     * shared Parcel.
     */
    public final int startPosition;
    public final int endPosition;
    public final String prefix;
    /**
     * Data position where the next unread frame starts; readField advances it by each frame's
     * stored length.
     */
    public int position;

    /**
     * Id of the field being written; -1 means none is open, so closeField does nothing.
     */
    public int currentFieldId = -1;
    /**
     * Id of the frame readField last read; -1 until the first frame is read.
     */
    public int currentKey = -1;

    /**
     * Covers the Parcel from its current data position to its data size, with an empty prefix and
     * fresh caches.
     */
    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(),
                "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>());
    }

    public ParcelVersionedParcel(Parcel parcel, int start, int end, String prefix,
                                  ArrayMap<String, Method> readCache,
                                  ArrayMap<String, Method> writeCache,
                                  ArrayMap<String, Class> parcelTypeCache) {
        super(readCache, writeCache, parcelTypeCache);
        this.parcel = parcel;
        startPosition = start;
        endPosition = end;
        position = startPosition;
        this.prefix = prefix;
    }

    // Creates a child parcel that continues at the current data position.
    @Override
    public final VersionedParcel createSubParcel() {
        // The child starts at the Parcel's current position. Its end is this parcel's end when
        // nothing has been read yet, otherwise the start of the next unread frame. That keeps the
        // child inside the frame now being read.
        return new ParcelVersionedParcel(
                parcel, parcel.dataPosition(), position == startPosition ? endPosition : position,
                android.support.v4.media.b_2.f(new StringBuilder(), prefix, "  "),
                mReadCache, mWriteCache, mParcelizerCache);
    }

    @Override
    public final boolean readBoolean() {
        // Any non-zero int reads as true, matching the 1 and 0 that writeBoolean writes.
        return parcel.readInt() != 0;
    }

    @Override
    public final void writeBoolean(boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        // Parcelables are resolved with this class's class loader.
        return parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public final byte[] readByteArray() {
        // A negative length marks null, the -1 that both writeByteArray overloads write for a null
        // array.
        int length = parcel.readInt();
        if (length < 0) {
            return null;
        } else {
            byte[] bytes = new byte[length];
            parcel.readByteArray(bytes);
            return bytes;
        }
    }

    @Override
    public final void writeString(String value) {
        parcel.writeString(value);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final int readInt() {
        return parcel.readInt();
    }

    @Override
    public final void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public final void writeByteArray(byte[] bytes) {
        if (bytes != null) {
            parcel.writeInt(bytes.length);
            parcel.writeByteArray(bytes);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeCharSequence(CharSequence value) {
        // TextUtils.writeToParcel pairs with CHAR_SEQUENCE_CREATOR in readCharSequence, which
        // reads the same format back.
        TextUtils.writeToParcel(value, parcel, 0);
    }

    @Override
    public final void setOutputField(int fieldId) {
        // Closing the previous field first patches its length before this field's slot is written.
        closeField();
        currentFieldId = fieldId;
        // Records where the length slot will sit, before writeInt moves the data position past it.
        offsets.put(fieldId, parcel.dataPosition());
        writeInt(0); // placeholder for the field length, filled in by closeField()
        writeInt(fieldId);
    }

    // Writes the length of the current field into its placeholder.
    @Override
    public final void closeField() {
        if (currentFieldId >= 0) {
            // Goes back to the slot, writes the frame size and returns to the end. For a field
            // opened at position 100 and closed at 140, the slot receives 40. That 40 covers the
            // length and id ints plus the value, so readField's position += size lands on 140.
            int flagStart = offsets.get(currentFieldId);
            int typeStart = parcel.dataPosition();
            parcel.setDataPosition(flagStart);
            parcel.writeInt(typeStart - flagStart);
            parcel.setDataPosition(typeStart);
        }
    }

    // Skips forward field by field until the given field id is reached.
    @Override
    public final boolean readField(int fieldId) {
        while (position < endPosition) {
            if (currentKey == fieldId) {
                return true;
            } else {
                // Stops early when the current key's decimal text sorts after the wanted id's.
                // With currentKey 5 and fieldId 3, "5" is greater than "3", so it returns false
                // without reading further.
                if (String.valueOf(currentKey).
                        compareTo(String.valueOf(fieldId)) > 0) {
                    return false;
                }
                // Reads the length then the id, the same order setOutputField wrote them; position
                // then jumps past the whole frame.
                parcel.setDataPosition(position);
                int size = parcel.readInt();
                currentKey = parcel.readInt();
                position += size;
            }
        }
        // When the window is exhausted, success still depends on whether the last frame read was
        // the requested id.
        return currentKey == fieldId;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public final String readString() {
        return parcel.readString();
    }
    @Override
    public final void writeByteArray(byte[] bytes, int offset, int len) {
        if (bytes != null) {
            // Only len is recorded, so the reader's readByteArray gets exactly the slice from
            // offset to offset plus len.
            parcel.writeInt(len);
            parcel.writeByteArray(bytes, offset, len);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeLong(long value) {
        parcel.writeLong(value);
    }

    @Override
    public final void writeFloat(float value) {
        parcel.writeFloat(value);
    }

    @Override
    public final void writeDouble(double value) {
        parcel.writeDouble(value);
    }

    @Override
    public final void writeStrongBinder(IBinder value) {
        parcel.writeStrongBinder(value);
    }

    @Override
    public final void writeStrongInterface(IInterface value) {
        parcel.writeStrongInterface(value);
    }

    @Override
    public final void writeBundle(Bundle value) {
        parcel.writeBundle(value);
    }

    @Override
    public final long readLong() {
        return parcel.readLong();
    }

    @Override
    public final float readFloat() {
        return parcel.readFloat();
    }

    @Override
    public final double readDouble() {
        return parcel.readDouble();
    }

    @Override
    public final IBinder readStrongBinder() {
        return parcel.readStrongBinder();
    }

    @Override
    public final Bundle readBundle() {
        // Bundles are unparceled with this class's class loader, the same one readParcelable uses.
        return parcel.readBundle(getClass().getClassLoader());
    }
}
