/*
 * Static state for the equalizer screens, shared by all callers: the loaded preset list and
 * selected index, the theme color sets with the current one, and icon tables. loadPresets reads
 * the saved index and the presets, and resets an index past the end to 0. init builds the color
 * list, catching and printing any exception. getIconResource maps a preset position to a drawable.
 * In pro mode it looks the position up in homeIcons; otherwise it uses the preset id to pick from
 * eqIcons, or the name to pick from roomIcons, falling back to the normal icon.
 */
package unnamed;

import android.content.Context;

import net.fenvaro.eq.bassbooster.R;

import java.util.ArrayList;
import java.util.List;

public abstract class EqualizerPresets {
    /**
     * Null until loadPresets runs, and replaced by a new list on each load; until then, non-pro
     * icon lookups return the default icon.
     */
    public static List<EqPreset> presetList = null;
    /**
     * Index of the selected preset; loadPresets keeps it below the list size.
     */
    public static int presetIndex = 0;
    /**
     * The colorList entry at currentTheme; null until initColors completes.
     */
    public static ThemeColor currentColors = null;
    /**
     * Raw list of ThemeColor; after initColors it holds 17 entries: 16 built from color resources,
     * then one built from the accent color.
     */
    public static List colorList = null;
    /**
     * Starts at 9 but is overwritten from preferences by initColors.
     */
    public static int currentTheme = 9;

    /**
     * Indices 0–9 serve preset ids 1–10. Indices 10–21 serve the twelve ids starting at insertBeginIndex.
     */
    public static final int[] eqIcons = new int[]{
            R.drawable.home_icon17_normal, R.drawable.home_icon7_classical, R.drawable.home_icon8_dance,
            R.drawable.home_icon9_flat, R.drawable.home_icon10_folk, R.drawable.home_icon11_heavy_metal,
            R.drawable.home_icon12_hip_hop, R.drawable.home_icon13_jazz, R.drawable.home_icon14_pop,
            R.drawable.home_icon15_rock, R.drawable.eq_ic_acoustic, R.drawable.eq_ic_bassboost,
            R.drawable.eq_ic_treble_boost, R.drawable.eq_ic_vocal_boost, R.drawable.eq_ic_headphones,
            R.drawable.eq_ic_deep, R.drawable.eq_ic_lectronic, R.drawable.eq_ic_latin, R.drawable.eq_ic_loud,
            R.drawable.eq_ic_lounge, R.drawable.eq_ic_piano, R.drawable.eq_ic_r
    };
    /**
     * Sixteen icons indexed directly by preset position, used only in pro mode.
     */
    public static final int[] homeIcons = new int[]{
            R.drawable.home_icon7_classical, R.drawable.home_icon8_dance,
            R.drawable.home_icon9_flat, R.drawable.home_icon13_jazz, R.drawable.home_icon14_pop,
            R.drawable.home_icon15_rock, R.drawable.home_icon18_on_site, R.drawable.home_icon19_club,
            R.drawable.home_icon20_bass, R.drawable.home_icon21_treble, R.drawable.home_icon11_heavy_metal,
            R.drawable.home_icon22_strong, R.drawable.home_icon23_gentle, R.drawable.home_icon24_blues,
            R.drawable.home_icon10_folk, R.drawable.home_icon25_gather
    };
    /**
     * Parallel to the roomNames array in getIconResource, so both must keep the same order.
     */
    public static final int[] roomIcons = new int[]{
            R.drawable.eq_ic_s_room, R.drawable.eq_ic_m_room, R.drawable.eq_ic_l_room,
            R.drawable.eq_ic_m_hall, R.drawable.eq_ic_l_hall, R.drawable.eq_ic_plate
    };


    /**
     * Returns a drawable id for the preset at presetPosition, defaulting to the normal icon
     * whenever no rule matches.
     */
    public static int getIconResource(Context context, int presetPosition) {
        int id = R.drawable.home_icon17_normal;
        // In pro mode only the position matters; context and presetList are not read, and a
        // position outside 0..15 gives the default.
        if (ProManager.Companion.getInstance().isPro()) {
            if (presetPosition < 0 || presetPosition >= homeIcons.length) {
                return id;
            }
            return homeIcons[presetPosition];
        }
        // Outside pro mode, a missing context or a list not yet loaded gives the default.
        if (context == null || presetList == null) {
            return id;
        }
        // No range check on this path: presetPosition must be a valid index into presetList, or
        // this throws IndexOutOfBoundsException.
        int presetId = presetList.get(presetPosition).getId();
        // Defaults to 11 when the preference is absent, so ids 11–22 map to eqIcons 10–21, right
        // after ids 1–10.
        int insertBeginIndex = context.getSharedPreferences("setting_preference", Context.MODE_PRIVATE).getInt("insert_begin_index", 11);
        if (presetId >= 1 && presetId <= 10) {
            return eqIcons[presetId - 1];
        } else if (presetId >= insertBeginIndex && presetId <= insertBeginIndex + 11) {
            return eqIcons[(presetId - insertBeginIndex) + 10];
        } else {
            // Any other id is matched by exact, case-sensitive name against the six room names,
            // and position i in this array picks roomIcons[i]; for example, "M Hall" gives
            // roomIcons[3]. The preset's name must be non-null here.
            String[] roomNames = new String[]{
                    "S Room", "M Room", "L Room",
                    "M Hall", "L Hall", "Plate"
            };
            String curName = presetList.get(presetPosition).getName();
            for (int i = 0; i < 6; i++) {
                if (curName.equals(roomNames[i])) {
                    return roomIcons[i];
                }
            }
            return id;
        }
    }

    /**
     * A failure partway through initColors is only printed, which can leave colorList partly
     * filled and currentColors at its previous value.
     */
    public static void init(Context context) {
        try {
            initColors(context);
        } catch (Exception pe) {
            pe.printStackTrace();
        }
    }

    /**
     * Synchronized like initColors: the service's background load and the page's first display
     * may both load, and only one of them may create the database.
     */
    public synchronized static void loadPresets(Context context) {
        // Holding the class lock, which initColors also uses, means the two loaders never run at
        // the same time.
        presetIndex = EqPrefs.getPresetIndex(context);
        // A new adapter is built on each load, and its result replaces the shared list.
        presetList = new DefaultEqAdapter(context).getPresets();

        // Example: saved index 5 with 3 presets becomes 0. With an empty list the index also
        // becomes 0, though no preset exists there.
        if (presetIndex >= presetList.size()) {
            presetIndex = 0;
        }
    }

    public synchronized static void initColors(Context context) {

        currentTheme = ThemePrefs.getThemeIndex(context);
        // Indices below 0 or above COLOR_BRIGHT.length fall back to theme 0, so -1 becomes 0. The
        // colorList.get at the end also needs the result to be below the 17 entries built here.
        currentTheme = (currentTheme < 0 || currentTheme >= TintColors.COLOR_BRIGHT.length + 1)
                ? 0 : currentTheme;
        // A fresh list on each call keeps repeated calls from appending duplicate entries.
        colorList = new ArrayList<ThemeColor>();
        // Each block fills one ThemeColor from the five resources with the same two-digit suffix,
        // so suffix k ends up at index k - 1.
        ThemeColor color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright01));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start01));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end01));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start01));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end01));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright02));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start02));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end02));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start02));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end02));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright03));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start03));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end03));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start03));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end03));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright04));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start04));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end04));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start04));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end04));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright05));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start05));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end05));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start05));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end05));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright06));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start06));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end06));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start06));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end06));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright07));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start07));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end07));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start07));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end07));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright08));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start08));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end08));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start08));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end08));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright09));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start09));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end09));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start09));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end09));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright10));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start10));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end10));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start10));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end10));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright11));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start11));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end11));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start11));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end11));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright12));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start12));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end12));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start12));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end12));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright13));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start13));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end13));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start13));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end13));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright14));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start14));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end14));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start14));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end14));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright15));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start15));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end15));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start15));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end15));
        colorList.add(color);
        color = new ThemeColor();
        color.setBrightColor(ResourceUtils.getColor(context, R.color.color_bright16));
        color.setStrokeStartColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_start16));
        color.setStrokeEndColor(ResourceUtils.getColor(context, R.color.seek_bar_stroke_end16));
        color.setProgressStartColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_start16));
        color.setProgressEndColor(ResourceUtils.getColor(context, R.color.seek_bar_progress_end16));
        colorList.add(color);
        color = new ThemeColor();
        // The final entry, at index 16, uses the user's accent color for all five roles, so its
        // stroke and progress gradients have one color at both ends.
        int colorAccent = ThemePrefs.getAccentColor(context);
        color.setBrightColor(colorAccent);
        color.setStrokeStartColor(colorAccent);
        color.setStrokeEndColor(colorAccent);
        color.setProgressStartColor(colorAccent);
        color.setProgressEndColor(colorAccent);
        colorList.add(color);
        // The cast is needed because colorList is a raw List.
        currentColors = (ThemeColor) colorList.get(currentTheme);
    }

}
