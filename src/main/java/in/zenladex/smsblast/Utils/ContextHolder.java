/*
 * Constructor takes a Context but keeps nothing; instances hold no state.
 */
package in.zenladex.smsblast.Utils;

import android.content.Context;

public class ContextHolder {

    public ContextHolder(Context context) {
    }
}
