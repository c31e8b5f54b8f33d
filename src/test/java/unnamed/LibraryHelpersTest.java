/*
 * Unit checks for small helper classes. They cover ObjectDescriptions' toString builder and simple
 * names, ObjectPool's cap of 20, and the matrix from CenterInsideScaler. They also cover
 * ByteArrayPrefix hashing, RethrowingFunction, ActivityResultRedirect and SignInResultTask. Each
 * test builds its own objects and shares no state with the others.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.google.android.gms.common.api.internal.zace;
import com.google.android.gms.signin.internal.zaj;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {

    /**
     * Empty poolable type, used both as the pooled item and as a named class for simpleName.
     */
    static final class Item implements PoolableObject {
    }

    @Test
    public void toStringHelperNamesValuesAndOmitsNulls() {
        ObjectDescriptions.ToStringHelper helper = ObjectDescriptions.toStringHelper(this)
                .add("a", 1).add("b", (Object) null).add("c", true);
        // The output is the simple class name followed by the entries in insertion order, with a
        // null shown as "null".
        assertEquals("LibraryHelpersTest{a=1, b=null, c=true}", helper.toString());
        // omitNullValues is read when toString runs, so the same helper drops b once the field is
        // set.
        helper.omitNullValues = true;
        assertEquals("LibraryHelpersTest{a=1, c=true}", helper.toString());
        assertEquals("Item", ObjectDescriptions.simpleName(Item.class));
        // An anonymous class has an empty simple name.
        assertEquals("", ObjectDescriptions.simpleName(new Object() { }.getClass()));
    }

    @Test
    public void poolKeepsAtMostTwenty() {
        // A one-element array, so the anonymous pool can count create calls.
        int[] created = {0};
        ObjectPool<Item> pool = new ObjectPool<Item>() {
            @Override
            public Item create() {
                created[0]++;
                return new Item();
            }
        };
        // Acquiring from the empty pool calls create once.
        Item first = pool.acquire();
        pool.release(first);
        for (int i = 0; i < 24; i++) {
            pool.release(new Item());
        }
        // Twenty-five items are released in all, but only 20 are kept and the rest are dropped.
        assertEquals(20, pool.pool.size());
        // Acquire hands back the earliest kept item and creates nothing new, so the count stays at
        // 1.
        assertSame(first, pool.acquire());
        assertEquals(1, created[0]);
    }

    @Test
    public void centerInsideNeverEnlargesAndRounds() {
        Matrix matrix = new Matrix();
        float[] v = new float[9];
        CenterInsideScaler scaler = (CenterInsideScaler) CenterInsideScaler.INSTANCE;
        // The scale is the smaller of the last two arguments, capped at 1: min(1.5, 0.8) = 0.8.
        // The scaled child is centred, so 10 + (100 − 50·0.8)/2 = 40 and 20 + (200 − 100·0.8)/2 =
        // 80.
        scaler.computeMatrix(matrix, new Rect(10, 20, 110, 220), 50, 100, 0, 0, 1.5f, 0.8f);
        matrix.getValues(v);
        assertArrayEquals(new float[] {0.8f, 0, 40, 0, 0.8f, 80}, Arrays.copyOf(v, 6), 1e-4f);
        // min(2, 3) = 2 is capped at 1, so the child is never enlarged. 10 + (100 − 51)/2 = 34.5
        // rounds to 35, which shows the translation is rounded.
        scaler.computeMatrix(matrix, new Rect(10, 20, 110, 220), 51, 100, 0, 0, 2f, 3f);
        matrix.getValues(v);
        assertArrayEquals(new float[] {1, 0, 35, 0, 1, 70}, Arrays.copyOf(v, 6), 1e-4f);
    }

    @Test
    public void byteArrayPrefixHashesFirst25Bytes() {
        byte[] data = new byte[30];
        data[29] = 1;
        // Thirty bytes, where only byte 29 is non-zero.
        ByteArrayPrefix prefix = new ByteArrayPrefix(data);
        assertSame(data, prefix.getBytes());
        // Only the first 25 bytes are hashed, so the 1 at index 29 makes no difference.
        assertEquals(new ByteArrayPrefix(new byte[25]).hashCode(), prefix.hashCode());
        // A 3-byte array hashes like 25 zero bytes, so the hash always spans exactly 25 positions.
        assertEquals(Arrays.hashCode(new byte[25]), new ByteArrayPrefix(new byte[3]).hashCode());
    }

    @Test
    public void rethrowingFunctionThrowsItsInput() {
        IOException error = new IOException("x");
        try {
            // apply throws its argument itself, not a wrapped exception.
            RethrowingFunction.getInstance().apply(error);
            fail();
        } catch (Throwable t) {
            assertSame(error, t);
        }
    }

    @Test
    public void redirectStartsIntentForResultAndSignInResultIsHandedOn() {
        Object[] started = new Object[2];
        Intent intent = new Intent("pick");
        // redirect passes the intent and request code 7 straight to the starter.
        new ActivityResultRedirect(intent, (i, code) -> { started[0] = i; started[1] = code; }, 7).redirect();
        assertArrayEquals(new Object[] {intent, 7}, started);
        started[0] = null;
        // With a null intent the starter is never called.
        new ActivityResultRedirect(null, (i, code) -> started[0] = i, 8).redirect();
        assertNull(started[0]);

        zace owner = new zace();
        zaj result = new zaj();
        // Running the task stores the result on its owner.
        new SignInResultTask(owner, result).run();
        assertSame(result, owner.result);
    }
}
