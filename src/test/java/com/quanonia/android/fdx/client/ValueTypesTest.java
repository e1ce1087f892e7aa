/*
 * Checks that QueryParams, Table, Krlt, Kfin and OpenFormResult come back from a parcel equal to
 * what was written. It also checks that QueryParams and Table refuse a null array with a fixed
 * message.
 */
package com.quanonia.android.fdx.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueTypesTest {

    @Test
    public void valuesCrossAParcelUnchanged() {
        // assertArrayEquals compares element by element with equals, so 42 must come back as an
        // Integer and not a Long, and null and the Kfin must survive too.
        Object[] params = {"order", 42, 2.5, null, Kfin.DRAFT};
        assertArrayEquals(params, Ipc.parcelled(new QueryParams(params), QueryParams.CREATOR).params);
        // NONE must come back with an empty array, not null.
        assertEquals(0, Ipc.parcelled(QueryParams.NONE, QueryParams.CREATOR).params.length);

        // An empty row must stay empty, and 1L must stay a Long.
        Object[][] rows = {{"a", 1L}, {}, {true, null, Krlt.SUCCESS}};
        assertArrayEquals(rows, Ipc.parcelled(new Table(rows), Table.CREATOR).contents);

        assertEquals(Krlt.TIMESTAMP_ERROR, Ipc.parcelled(Krlt.TIMESTAMP_ERROR, Krlt.CREATOR));
        assertEquals(Kfin.DISCARD, Ipc.parcelled(Kfin.DISCARD, Kfin.CREATOR));
        assertEquals(OpenFormResult.OK_OTHER_FORM_OPEN, Ipc.parcelled(OpenFormResult.OK_OTHER_FORM_OPEN, OpenFormResult.CREATOR));
    }

    @Test
    public void nullParamsOrRowsAreRefused() {
        try {
            // The cast makes the array itself null, not a single null vararg element.
            new QueryParams((Object[]) null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("params cannot be null", expected.getMessage());
        }
        try {
            new Table(null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("result cannot be null", expected.getMessage());
        }
    }
}
