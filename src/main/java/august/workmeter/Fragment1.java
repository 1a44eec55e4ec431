package august.workmeter;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import august.workmeter.ADAPTER.CARDS_CA;
import august.workmeter.CARD.Read_Cards_new;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

/**
 * Lists every card from DB in a ListView. A tap opens that card's detail screen and a long tap
 * offers deletion. onCreateView opens the database and takes one card cursor, which the adapter
 * and both listeners share. onDestroyView closes the database again. Deleting removes the card
 * first, then its records, and then requeries the shared cursor so the list refreshes.
 */
public class Fragment1 extends Fragment {
    Toaster toster; // for toast
    DB db;
    ListView lv;
    CARDS_CA scAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list, container, false);

        // for toast
        toster = new Toaster();

        // open data base
        db = new DB(getActivity());
        // The database stays open while this view lives; onDestroyView closes it.
        db.open();

        // get all cards
        final Cursor cursor = db.getCARDData();
        // The activity ties the cursor to its own lifecycle, deactivating, requerying and closing
        // it as the activity changes state.
        getActivity().startManagingCursor(cursor);

        lv = (ListView) v.findViewById(R.id.lv);
        // Если список пуст выводим информацию об этом на экран
        lv.setEmptyView(v.findViewById(R.id.empty_elemets));
        // This image sits inside the empty view set above, so it shows only when there are no
        // cards.
        final ImageView iv_empty = (ImageView) v.findViewById(R.id.iv_list_null);
        iv_empty.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // load the SVG with one color replaced by another
        SVG svg0 = SVGParser.getSVGFromResource(getResources(), R.raw.add_record,
                0xFF9FBF3B, 0xE6E5E5);
        Drawable drawable0 = svg0.createPictureDrawable();
        iv_empty.setImageDrawable(drawable0);

        // формируем столбцы сопоставления
        String[] groupFrom = {"name", "name"};
        // groupFrom sends the card name to both the name view and the symbol view of each row.
        scAdapter = new CARDS_CA(getActivity(), R.layout.item_card_html, cursor, groupFrom, new int[] { R.id.tv_name, R.id.tv_symbol});
        lv.setAdapter(scAdapter);
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

                // The adapter is built on this same cursor, so the list position is also the
                // cursor row.
                cursor.moveToPosition(position);
                String id_rec = cursor.getString(cursor.getColumnIndex("_id"));
                int id_card_int = Integer.parseInt(id_rec);
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String color = cursor.getString(cursor.getColumnIndex("color"));
                String image = cursor.getString(cursor.getColumnIndex("image"));
                String hashtag = cursor.getString(cursor.getColumnIndex("tag"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                String target = cursor.getString(cursor.getColumnIndex("target"));

                // создаем объект для данных
                Intent intent = new Intent(getActivity(), Read_Cards_new.class);
                intent.putExtra("name", name);
                // The "position" extra carries the card's _id, not its place in the list. For the
                // seed card it is 1.
                intent.putExtra("position", id_card_int);
                intent.putExtra("color", color);
                intent.putExtra("image", image);
                intent.putExtra("hashtag", hashtag);
                intent.putExtra("description", description);
                intent.putExtra("target", target);
                startActivity(intent);
            }
        });

        lv.setLongClickable(true);
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View v, int pos, long id) {
                cursor.moveToPosition(pos);
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // The id given by the ListView is passed on and later deleted as the card's _id.
                showFilterPopup(v, id, scAdapter, cursor, name);

                // Returning true consumes the long tap, so the item click does not fire as well.
                return true;
            }
        });


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with db.open() in onCreateView.
        db.close();
    }
    // context menu of long tap
    private void showFilterPopup(final View v, final long position_id, final CARDS_CA scAdapter, final Cursor cursor, final String name) {
        PopupMenu popup = new PopupMenu(getActivity(), v, Gravity.RIGHT);
        popup.getMenuInflater().inflate(R.menu.context_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        // delete card id
                        db.delCard(position_id);
                        scAdapter.swapCursor(cursor);
                        // delete all records with current card id (position_id)
                        db.delAllRec(position_id);
                        // toast
                        toster.DeleteCard(getContext(), v, name);
                        // requery runs the card query again, so the deleted card drops out of the
                        // list.
                        cursor.requery();
                         return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }
}
