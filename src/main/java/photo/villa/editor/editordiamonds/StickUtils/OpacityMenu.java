package photo.villa.editor.editordiamonds.StickUtils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

// The editor's opacity menu, shared by its photos and stickers: while it is open the editor's other menus are hidden,
// and its SeekBar (0..255) sets the opacity of the item that opened it last.
public class OpacityMenu {

    // A photo or sticker whose opacity the menu sets
    public interface Item {
        int getOpacity();

        void setOpacity(int opacity);
    }

    private SeekBar opacitySeekBar;
    private LinearLayout opacityMenu, navigationMenu, shapeMenu, frameMenu, effectMenu;

    public OpacityMenu(SeekBar opacitySeekBar, LinearLayout opacityMenu, LinearLayout navigationMenu,
                       LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        this.opacitySeekBar = opacitySeekBar;
        this.opacityMenu = opacityMenu;
        this.navigationMenu = navigationMenu;
        this.shapeMenu = shapeMenu;
        this.frameMenu = frameMenu;
        this.effectMenu = effectMenu;
    }

    public boolean isOpenFor(Item item) {
        return opacityMenu.getVisibility() == View.VISIBLE && opacitySeekBar.getTag() == item;
    }

    public void open(final Item item) {
        navigationMenu.setVisibility(View.GONE);
        shapeMenu.setVisibility(View.GONE);
        frameMenu.setVisibility(View.GONE);
        effectMenu.setVisibility(View.GONE);
        opacityMenu.setVisibility(View.VISIBLE);

        opacitySeekBar.setTag(item);
        opacitySeekBar.setOnSeekBarChangeListener(null);
        opacitySeekBar.setProgress(item.getOpacity());
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                item.setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    // Closes the menu if it is bound to item (a removed sticker), back to the menu bar
    public void closeFor(Item item) {
        if (opacitySeekBar.getTag() == item) {
            opacitySeekBar.setOnSeekBarChangeListener(null);
            opacitySeekBar.setTag(null);
            opacityMenu.setVisibility(View.GONE);
            navigationMenu.setVisibility(View.VISIBLE);
        }
    }
}
