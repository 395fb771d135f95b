package in.zenladex.smsblast.lastwish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.zenladex.smsblast.Utils.OnItemClickListener;
import in.zenladex.smsblast.Utils.PoJo_Wish;
import in.zenladex.smsblast.Utils.WishAdapter;

import java.util.ArrayList;

/**
 * The launcher screen: lists the wishes, opens the compose screen for a new one and the update
 * screen for a tapped row, and applies what those screens return.
 */
public class Activity_Homepage extends AppCompatActivity implements OnItemClickListener {
    ArrayList<PoJo_Wish> wishes = new ArrayList<>();
    WishAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        RecyclerView wishList = findViewById(R.id.wish_list);
        wishList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WishAdapter(wishes, this);
        wishList.setAdapter(adapter);
        findViewById(R.id.btn_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Activity_Homepage.this, Activity_Compose.class), 1001);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, Activity_WishUpdate.class);
        intent.putExtra("WISH", wishes.get(position));
        intent.putExtra("position", position);
        startActivityForResult(intent, 1003);
    }

    /**
     * Activity_Compose returns the new wish. Activity_WishUpdate returns wishevent 731 with the
     * updated wish, or 732 when it was deleted, each with the row's position.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        PoJo_Wish wish = (PoJo_Wish) data.getSerializableExtra("WISH");
        int position = data.getIntExtra("position", -1);
        int event = data.getIntExtra("wishevent", 0);
        if (requestCode == 1001) {
            wishes.add(wish);
        } else if (event == 731) {
            wishes.set(position, wish);
        } else if (event == 732) {
            wishes.remove(position);
        }
        // Ad rows depend on each row's position, so every row is bound again.
        adapter.notifyDataSetChanged();
    }
}
