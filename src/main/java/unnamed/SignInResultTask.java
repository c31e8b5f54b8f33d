/*
 * Runnable holding a zace owner and a zaj result, which passes both to the static zace.a when run
 * on any thread.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zace;
import com.google.android.gms.signin.internal.zaj;

public final class SignInResultTask implements Runnable {
    public final zace owner;
    public final zaj result;

    public SignInResultTask(zace owner, zaj result) {
        this.owner = owner;
        this.result = result;
    }
    
    @Override
    public final void run() {
        zace.a(owner, result);
    }
}
