package com.quanonia.android.fdx.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters of the query.
 */
public class QueryParams implements Parcelable {

    /**
     * No parameters.
     */
    public static final QueryParams NONE = new QueryParams();

    /**
     * Creates the parameters.
     *
     * @param params parameters for binding to the query.
     *
     * @throws NullPointerException when params is null -> use {@link QueryParams#NONE} instead.
     */
    public QueryParams(Object... params) {
        // Calling with no arguments gives an empty array, like NONE. Only an explicit (Object[])
        // null reaches this check; new QueryParams((Object) null) holds one null element.
        if (params == null) {
            throw new NullPointerException("params cannot be null");
        }
        this.params = params;
    }

    /** IPC Detail. Array of parameters. */
    public final Object[] params;
    /** See above */
    @Override
    public int describeContents() {
        return 0;
    }

    /** See {@link #params} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element must be a type Parcel.writeValue supports, otherwise writing throws at send
        // time.
        dest.writeArray(params);
    }

    /** See above */
    public static final Creator<QueryParams> CREATOR = new Creator<QueryParams>() {
        public QueryParams[] newArray(int size) {
            return new QueryParams[size];
        }

        public QueryParams createFromParcel(Parcel source) {
            // This class's loader resolves any Parcelable elements in the array.
            return new QueryParams(source.readArray(QueryParams.class.getClassLoader()));
        }
    };
}
