/*
 * Click callback by index; WishAdapter passes wish indices, not row positions.
 */
package in.zenladex.smsblast.Utils;

public interface OnItemClickListener {
    void onItemClick(int position);
}
