/*
 * Stores versioned fields in an Android Parcel, each as a header of two ints (the field's total
 * byte size, then its id) followed by the value. Writing goes n, then the value writers, then the
 * next n or an explicit w, which goes back and fills in the size. Reading calls h to move the
 * parcel to a field's value, then the matching reader. a opens a nested instance over the same
 * parcel, starting at its current position.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.c_2;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class a_2 extends VersionedParcel {
    /**
     * Maps each field id to the parcel position of its size placeholder, so w can return there to
     * patch it.
     */
    public final SparseIntArray d = new SparseIntArray();
    /**
     * Exclusive end offset of the range this instance reads; h stops there.
     */
    public final int g;
    /**
     * Offset of the next field header to read; starts at f and advances by each header's size.
     */
    public int j;
    public final int f;
    public final String h;
    public final Parcel e;
    /**
     * Id of the field currently being written, or -1 before n is first called.
     */
    public int i = -1;
    /**
     * Id from the most recently read header, or -1 before any header has been read.
     */
    public int k = -1;

    /**
     * Covers the parcel from its current position to its data size, with an empty prefix and fresh
     * lookup maps.
     */
    public a_2(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public a_2(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> methods,
            ArrayMap<String, Method> otherMethods, ArrayMap<String, Class> classes) {
        super(methods, otherMethods, classes);
        this.e = parcel;
        this.f = start;
        this.g = end;
        this.j = start;
        this.h = prefix;
    }

    @Override
    public final a_2 a() {
        Parcel source = e;
        int dataPosition = source.dataPosition();
        int end = j;
        // When no header has been read yet, j still equals f, so the child is bounded by this
        // instance's end g instead.
        if (end == f) {
            end = g;
        }
        return new a_2(source, dataPosition, end, c_2.a(new StringBuilder(), h, "  "), a, b, c);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final boolean e() {
        return e.readInt() != 0;
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final byte[] f() {
        Parcel source = e;
        int length = source.readInt();
        // p writes -1 for a null array, so any negative length maps back to null.
        if (length < 0) {
            return null;
        }
        byte[] barray = new byte[length];
        source.readByteArray(barray);
        return barray;
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final CharSequence g() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
    }

    // Walks forward over the field headers (size, id) until the requested field id is reached.
    @Override // androidx.versionedparcelable.VersionedParcel
    public final boolean h(int fieldId) {
        while (true) {
            int offset = j;
            int end = g;
            // Past the end of the range no more headers exist, so the answer depends only on the
            // last header read.
            if (offset >= end) {
                return k != fieldId ? false : true;
            }
            int current = k;
            if (current == fieldId) {
                return true;
            }
            // Compares the ids as decimal strings, not as numbers, and gives up when the current
            // id's string sorts after the requested one.
            if (String.valueOf(current).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            // Reading a header leaves the parcel at the field's value, so a match on the next pass
            // leaves the caller ready to read it. Example: a header at 100 with size 12 puts the
            // value at 108 and moves j to 112, the next header.
            e.setDataPosition(offset);
            int size = e.readInt();
            k = e.readInt();
            j += size;
        }
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final int i() {
        return e.readInt();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final <T extends Parcelable> T k() {
        return (T) e.readParcelable(a_2.class.getClassLoader());
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final String l() {
        return e.readString();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void n(int fieldId) {
        // The previous field must be closed before i is overwritten; otherwise its header would
        // keep the zero placeholder.
        w();
        i = fieldId;
        d.put(fieldId, e.dataPosition());
        // Writes 0 as a placeholder size, then the id; w later replaces the 0 with the real
        // length, header included.
        r(0);
        r(fieldId);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void o(boolean v) {
        e.writeInt(v ? 1 : 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void p(byte[] b) {
        Parcel source = e;
        if (b != null) {
            source.writeInt(b.length);
            source.writeByteArray(b);
            return;
        }
        source.writeInt(-1);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void q(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, e, 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void r(int val) {
        e.writeInt(val);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void t(Parcelable parcelable) {
        e.writeParcelable(parcelable, 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public final void u(String utf) {
        e.writeString(utf);
    }

    // Writes the size of the field currently being written into its header.
    public final void w() {
        int field = i;
        // There is nothing to patch until n has started a field.
        if (field >= 0) {
            int start = d.get(field);
            Parcel source = e;
            int position = source.dataPosition();
            // Jumps back to the placeholder, stores the distance from it to the current end, and
            // then restores the position so later writes append. Example: a placeholder at 100 and
            // a position of 112 after a 4-byte int value stores 12. i is not cleared, so calling w
            // again rewrites the same header with the newer end.
            source.setDataPosition(start);
            source.writeInt(position - start);
            source.setDataPosition(position);
        }
    }
}
