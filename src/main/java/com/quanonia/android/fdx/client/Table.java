package com.quanonia.android.fdx.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Table is a 2D structure.
 */
public class Table implements Parcelable {

    /**
     * 2D array that contains the structure, one inner array per row.
     */
    public final Object[][] contents;

    /**
     * Creates the 2D table for the contents
     * @param result never null, the structure that will be returned
     */
    public Table(Object[][] result) {
        if (result == null) {
            throw new NullPointerException("result cannot be null");
        }
        this.contents = result;
    }

    /** See above */
    @Override
    public int describeContents() {
        return 0;
    }

    /** See above */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Row count first, then each row as its own array; createFromParcel reads in the same
        // order. Rows may differ in length: a 2-row table writes 2, then two arrays, each prefixed
        // with its own length.
        dest.writeInt(contents.length);
        for (Object[] row: contents) {
            dest.writeArray(row);
        }
    }

    /** See above */
    public static final Creator<Table> CREATOR = new Creator<Table>() {
        public Table[] newArray(int size) {
            return new Table[size];
        }

        public Table createFromParcel(Parcel source) {
            int length = source.readInt();
            // Only the outer array is allocated here; each row array comes from readArray.
            Object[][] result = new Object[length][];
            for (int i = 0; i < length; i++) {
                result[i] = source.readArray(Table.class.getClassLoader());
            }
            return new Table(result);
        }
    };
}
