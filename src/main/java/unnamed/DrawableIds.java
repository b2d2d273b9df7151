/*
 * Holds a flat table of named int values as public static fields of one abstract class, with no
 * methods and no logic of its own. Other code reads a field by name and passes the int along;
 * nothing here checks what the number is used for. Going down the file, each value is higher than
 * the one before, so no two fields share a value. That order follows the character-code order of
 * the field names, not any number in a name. Because no field is final, values are assigned when
 * the class is initialized, and any code can overwrite them later for every reader in the same
 * class loader.
 */
package unnamed;

/**
 * Abstract with no abstract members, so the only effect is that `new DrawableIds()` does not
 * compile. The implicit constructor is public, so a subclass can still be made. A subclass does
 * not get copies of these static fields: reading one through the subclass name reaches the same
 * single storage slot.
 */
public abstract class DrawableIds {

    /**
     * Fields are `static` but not `final`, so they are not compile-time constants. They cannot
     * serve as `switch` case labels or annotation element values, and each read fetches the
     * current value at run time. From here through `abc_vector_test` the values run without a gap
     * from 0x7f080037 to 0x7f080085: 79 fields, each exactly one above the previous.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080037;
    public static int abc_action_bar_item_background_material = 0x7f080038;
    public static int abc_btn_borderless_material = 0x7f080039;
    public static int abc_btn_check_material = 0x7f08003a;
    public static int abc_btn_check_material_anim = 0x7f08003b;
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f08003c;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f08003d;
    public static int abc_btn_colored_material = 0x7f08003e;
    public static int abc_btn_default_mtrl_shape = 0x7f08003f;
    public static int abc_btn_radio_material = 0x7f080040;
    public static int abc_btn_radio_material_anim = 0x7f080041;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080042;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080043;
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080044;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080045;
    public static int abc_cab_background_internal_bg = 0x7f080046;
    public static int abc_cab_background_top_material = 0x7f080047;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f080048;
    public static int abc_control_background_material = 0x7f080049;
    public static int abc_dialog_material_background = 0x7f08004a;
    public static int abc_edit_text_material = 0x7f08004b;
    public static int abc_ic_ab_back_material = 0x7f08004c;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08004d;
    public static int abc_ic_clear_material = 0x7f08004e;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08004f;
    public static int abc_ic_go_search_api_material = 0x7f080050;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080051;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080052;
    public static int abc_ic_menu_overflow_material = 0x7f080053;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080054;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080055;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f080056;
    public static int abc_ic_search_api_material = 0x7f080057;
    public static int abc_ic_voice_search_api_material = 0x7f080058;
    public static int abc_item_background_holo_dark = 0x7f080059;
    public static int abc_item_background_holo_light = 0x7f08005a;
    public static int abc_list_divider_material = 0x7f08005b;
    public static int abc_list_divider_mtrl_alpha = 0x7f08005c;
    public static int abc_list_focused_holo = 0x7f08005d;
    public static int abc_list_longpressed_holo = 0x7f08005e;
    public static int abc_list_pressed_holo_dark = 0x7f08005f;
    public static int abc_list_pressed_holo_light = 0x7f080060;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f080061;
    public static int abc_list_selector_background_transition_holo_light = 0x7f080062;
    public static int abc_list_selector_disabled_holo_dark = 0x7f080063;
    public static int abc_list_selector_disabled_holo_light = 0x7f080064;
    public static int abc_list_selector_holo_dark = 0x7f080065;
    public static int abc_list_selector_holo_light = 0x7f080066;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080067;
    public static int abc_popup_background_mtrl_mult = 0x7f080068;
    public static int abc_ratingbar_indicator_material = 0x7f080069;
    public static int abc_ratingbar_material = 0x7f08006a;
    public static int abc_ratingbar_small_material = 0x7f08006b;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08006c;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08006d;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08006e;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f08006f;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f080070;
    public static int abc_seekbar_thumb_material = 0x7f080071;
    public static int abc_seekbar_tick_mark_material = 0x7f080072;
    public static int abc_seekbar_track_material = 0x7f080073;
    public static int abc_spinner_mtrl_am_alpha = 0x7f080074;
    public static int abc_spinner_textfield_background_material = 0x7f080075;
    public static int abc_star_black_48dp = 0x7f080076;
    public static int abc_star_half_black_48dp = 0x7f080077;
    public static int abc_switch_thumb_material = 0x7f080078;
    public static int abc_switch_track_mtrl_alpha = 0x7f080079;
    public static int abc_tab_indicator_material = 0x7f08007a;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f08007b;
    public static int abc_text_cursor_material = 0x7f08007c;
    public static int abc_text_select_handle_left_mtrl = 0x7f08007d;
    public static int abc_text_select_handle_middle_mtrl = 0x7f08007e;
    public static int abc_text_select_handle_right_mtrl = 0x7f08007f;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f080080;
    public static int abc_textfield_default_mtrl_alpha = 0x7f080081;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080082;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f080083;
    public static int abc_textfield_search_material = 0x7f080084;
    public static int abc_vector_test = 0x7f080085;
    /**
     * Here the sequence jumps from 0x7f080085 to 0x7f08008d, skipping seven values. Code that
     * steps through a range by adding 1 will hit numbers that belong to no field in this class.
     */
    public static int avd_hide_password = 0x7f08008d;
    public static int avd_show_password = 0x7f08008e;
    public static int bg_border_style = 0x7f08008f;
    /**
     * Ordering is by character code, so a name that is a strict prefix of another comes first.
     * `bg_border_style_not_state` (0x7f080090) sits directly before `bg_border_style_not_state2`
     * (0x7f080091).
     */
    public static int bg_border_style_not_state = 0x7f080090;
    public static int bg_border_style_not_state2 = 0x7f080091;
    /**
     * This run shows that a number in a name does not predict the value. Character-code order puts
     * "10" between "1" and "2", so `bg_run_style1` = 0x7f08009b, `bg_run_style10` = 0x7f08009c and
     * `bg_run_style2` = 0x7f08009d. Adding n to `bg_run_style1` does not give style n+1; look
     * fields up by name.
     */
    public static int bg_run_style1 = 0x7f08009b;
    public static int bg_run_style10 = 0x7f08009c;
    public static int bg_run_style2 = 0x7f08009d;
    public static int bg_run_style3 = 0x7f08009e;
    public static int bg_run_style4 = 0x7f08009f;
    public static int bg_run_style5 = 0x7f0800a0;
    public static int bg_run_style6 = 0x7f0800a1;
    public static int bg_run_style7 = 0x7f0800a2;
    public static int bg_run_style8 = 0x7f0800a3;
    public static int bg_run_style9 = 0x7f0800a4;
    /**
     * The three tab-border fields continue directly after `bg_run_style9` (0x7f0800a4) at
     * 0x7f0800a5, with no gap.
     */
    public static int bg_tab_border_style = 0x7f0800a5;
    public static int bg_tab_border_style_select = 0x7f0800a6;
    public static int bg_tab_border_style_unselect = 0x7f0800a7;
    /**
     * Another gap: 0x7f0800a7 is followed by 0x7f0800a9. The four checkbox fields end at
     * 0x7f0800ac, and the radio fields then resume at 0x7f0800b9.
     */
    public static int btn_checkbox_checked_mtrl = 0x7f0800a9;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800aa;
    public static int btn_checkbox_unchecked_mtrl = 0x7f0800ab;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ac;
    public static int btn_radio_off_mtrl = 0x7f0800b9;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f0800ba;
    public static int btn_radio_on_mtrl = 0x7f0800bb;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f0800bc;
    /**
     * After `btn_radio_on_to_off_mtrl_animation` (0x7f0800bc) the values jump to 0x7f0800d4. The
     * five fields from here to 0x7f0800d8 are contiguous.
     */
    public static int design_fab_background = 0x7f0800d4;
    public static int design_ic_visibility = 0x7f0800d5;
    public static int design_ic_visibility_off = 0x7f0800d6;
    public static int design_password_eye = 0x7f0800d7;
    public static int design_snackbar_background = 0x7f0800d8;
    /**
     * 0x7f08011b is followed by 0x7f08011d, so one value is skipped before the numbered border
     * series that starts on the next line.
     */
    public static int ic_arrow_back_black_24 = 0x7f08011b;
    /**
     * Six numbered series follow: plain, emoji, festival, foods, love and sign. Each holds
     * suffixes 1 to 30 in one contiguous block of 30 values, in character-code order of the names.
     * In this first block, 0x7f08011d to 0x7f08013a, `_1` = 0x7f08011d, `_10` = 0x7f08011e, `_19`
     * = 0x7f080127, `_2` = 0x7f080128, `_3` = 0x7f080133, `_30` = 0x7f080134 and `_9` =
     * 0x7f08013a.
     */
    public static int ic_border_style_1 = 0x7f08011d;
    public static int ic_border_style_10 = 0x7f08011e;
    public static int ic_border_style_11 = 0x7f08011f;
    public static int ic_border_style_12 = 0x7f080120;
    public static int ic_border_style_13 = 0x7f080121;
    public static int ic_border_style_14 = 0x7f080122;
    public static int ic_border_style_15 = 0x7f080123;
    public static int ic_border_style_16 = 0x7f080124;
    public static int ic_border_style_17 = 0x7f080125;
    public static int ic_border_style_18 = 0x7f080126;
    public static int ic_border_style_19 = 0x7f080127;
    public static int ic_border_style_2 = 0x7f080128;
    public static int ic_border_style_20 = 0x7f080129;
    public static int ic_border_style_21 = 0x7f08012a;
    public static int ic_border_style_22 = 0x7f08012b;
    public static int ic_border_style_23 = 0x7f08012c;
    public static int ic_border_style_24 = 0x7f08012d;
    public static int ic_border_style_25 = 0x7f08012e;
    public static int ic_border_style_26 = 0x7f08012f;
    public static int ic_border_style_27 = 0x7f080130;
    public static int ic_border_style_28 = 0x7f080131;
    public static int ic_border_style_29 = 0x7f080132;
    /**
     * In character-code order "3" sorts before "30", and "30" before "4". So `_3` (0x7f080133) and
     * `_30` (0x7f080134) are adjacent, and `_4` follows at 0x7f080135.
     */
    public static int ic_border_style_3 = 0x7f080133;
    public static int ic_border_style_30 = 0x7f080134;
    public static int ic_border_style_4 = 0x7f080135;
    public static int ic_border_style_5 = 0x7f080136;
    public static int ic_border_style_6 = 0x7f080137;
    public static int ic_border_style_7 = 0x7f080138;
    public static int ic_border_style_8 = 0x7f080139;
    public static int ic_border_style_9 = 0x7f08013a;
    /**
     * The emoji series begins right after `ic_border_style_9` (0x7f08013a), with no gap, and ends
     * at 0x7f080158. The digit '9' sorts before the letter 'e', which is why every plain entry
     * precedes every emoji entry. Because both blocks have 30 entries in the same order, a
     * suffix's value here is exactly 30 (0x1e) above the same suffix in the plain series: `_1` =
     * 0x7f08011d, `emoji_1` = 0x7f08013b.
     */
    public static int ic_border_style_emoji_1 = 0x7f08013b;
    public static int ic_border_style_emoji_10 = 0x7f08013c;
    public static int ic_border_style_emoji_11 = 0x7f08013d;
    public static int ic_border_style_emoji_12 = 0x7f08013e;
    public static int ic_border_style_emoji_13 = 0x7f08013f;
    public static int ic_border_style_emoji_14 = 0x7f080140;
    public static int ic_border_style_emoji_15 = 0x7f080141;
    public static int ic_border_style_emoji_16 = 0x7f080142;
    public static int ic_border_style_emoji_17 = 0x7f080143;
    public static int ic_border_style_emoji_18 = 0x7f080144;
    public static int ic_border_style_emoji_19 = 0x7f080145;
    public static int ic_border_style_emoji_2 = 0x7f080146;
    public static int ic_border_style_emoji_20 = 0x7f080147;
    public static int ic_border_style_emoji_21 = 0x7f080148;
    public static int ic_border_style_emoji_22 = 0x7f080149;
    public static int ic_border_style_emoji_23 = 0x7f08014a;
    public static int ic_border_style_emoji_24 = 0x7f08014b;
    public static int ic_border_style_emoji_25 = 0x7f08014c;
    public static int ic_border_style_emoji_26 = 0x7f08014d;
    public static int ic_border_style_emoji_27 = 0x7f08014e;
    public static int ic_border_style_emoji_28 = 0x7f08014f;
    public static int ic_border_style_emoji_29 = 0x7f080150;
    public static int ic_border_style_emoji_3 = 0x7f080151;
    public static int ic_border_style_emoji_30 = 0x7f080152;
    public static int ic_border_style_emoji_4 = 0x7f080153;
    public static int ic_border_style_emoji_5 = 0x7f080154;
    public static int ic_border_style_emoji_6 = 0x7f080155;
    public static int ic_border_style_emoji_7 = 0x7f080156;
    public static int ic_border_style_emoji_8 = 0x7f080157;
    public static int ic_border_style_emoji_9 = 0x7f080158;
    /**
     * The festival block spans 0x7f080159 to 0x7f080176. The same-suffix distance of 30 holds
     * again: `ic_border_style_emoji_1` = 0x7f08013b and `ic_border_style_festival_1` = 0x7f080159.
     * Any arithmetic built on that spacing breaks as soon as a series gains or loses a field or
     * any value here changes.
     */
    public static int ic_border_style_festival_1 = 0x7f080159;
    public static int ic_border_style_festival_10 = 0x7f08015a;
    public static int ic_border_style_festival_11 = 0x7f08015b;
    public static int ic_border_style_festival_12 = 0x7f08015c;
    public static int ic_border_style_festival_13 = 0x7f08015d;
    public static int ic_border_style_festival_14 = 0x7f08015e;
    public static int ic_border_style_festival_15 = 0x7f08015f;
    public static int ic_border_style_festival_16 = 0x7f080160;

    /**
     * The blank line above marks no break in the numbering: `festival_16` is 0x7f080160 and
     * `festival_17` is 0x7f080161.
     */
    public static int ic_border_style_festival_17 = 0x7f080161;
    public static int ic_border_style_festival_18 = 0x7f080162;
    public static int ic_border_style_festival_19 = 0x7f080163;
    public static int ic_border_style_festival_2 = 0x7f080164;
    public static int ic_border_style_festival_20 = 0x7f080165;
    public static int ic_border_style_festival_21 = 0x7f080166;
    public static int ic_border_style_festival_22 = 0x7f080167;
    public static int ic_border_style_festival_23 = 0x7f080168;
    public static int ic_border_style_festival_24 = 0x7f080169;
    public static int ic_border_style_festival_25 = 0x7f08016a;
    public static int ic_border_style_festival_26 = 0x7f08016b;
    public static int ic_border_style_festival_27 = 0x7f08016c;
    public static int ic_border_style_festival_28 = 0x7f08016d;
    public static int ic_border_style_festival_29 = 0x7f08016e;
    public static int ic_border_style_festival_3 = 0x7f08016f;
    public static int ic_border_style_festival_30 = 0x7f080170;
    public static int ic_border_style_festival_4 = 0x7f080171;
    public static int ic_border_style_festival_5 = 0x7f080172;
    public static int ic_border_style_festival_6 = 0x7f080173;
    public static int ic_border_style_festival_7 = 0x7f080174;
    public static int ic_border_style_festival_8 = 0x7f080175;
    public static int ic_border_style_festival_9 = 0x7f080176;
    /**
     * The foods block spans 0x7f080177 to 0x7f080194 and follows festival without a gap.
     * `ic_border_style_foods_1` (0x7f080177) is 30 above `ic_border_style_festival_1`
     * (0x7f080159).
     */
    public static int ic_border_style_foods_1 = 0x7f080177;
    public static int ic_border_style_foods_10 = 0x7f080178;
    public static int ic_border_style_foods_11 = 0x7f080179;
    public static int ic_border_style_foods_12 = 0x7f08017a;
    public static int ic_border_style_foods_13 = 0x7f08017b;
    public static int ic_border_style_foods_14 = 0x7f08017c;
    public static int ic_border_style_foods_15 = 0x7f08017d;
    public static int ic_border_style_foods_16 = 0x7f08017e;
    public static int ic_border_style_foods_17 = 0x7f08017f;
    public static int ic_border_style_foods_18 = 0x7f080180;
    public static int ic_border_style_foods_19 = 0x7f080181;
    public static int ic_border_style_foods_2 = 0x7f080182;
    public static int ic_border_style_foods_20 = 0x7f080183;
    public static int ic_border_style_foods_21 = 0x7f080184;
    public static int ic_border_style_foods_22 = 0x7f080185;
    public static int ic_border_style_foods_23 = 0x7f080186;
    public static int ic_border_style_foods_24 = 0x7f080187;
    public static int ic_border_style_foods_25 = 0x7f080188;
    public static int ic_border_style_foods_26 = 0x7f080189;
    public static int ic_border_style_foods_27 = 0x7f08018a;
    public static int ic_border_style_foods_28 = 0x7f08018b;
    public static int ic_border_style_foods_29 = 0x7f08018c;
    public static int ic_border_style_foods_3 = 0x7f08018d;
    public static int ic_border_style_foods_30 = 0x7f08018e;
    public static int ic_border_style_foods_4 = 0x7f08018f;
    public static int ic_border_style_foods_5 = 0x7f080190;
    public static int ic_border_style_foods_6 = 0x7f080191;
    public static int ic_border_style_foods_7 = 0x7f080192;
    public static int ic_border_style_foods_8 = 0x7f080193;
    public static int ic_border_style_foods_9 = 0x7f080194;
    /**
     * The love block spans 0x7f080195 to 0x7f0801b2. It still has exactly 30 entries, so `_1` here
     * is again 30 above `ic_border_style_foods_1`.
     */
    public static int ic_border_style_love_1 = 0x7f080195;
    public static int ic_border_style_love_10 = 0x7f080196;
    public static int ic_border_style_love_11 = 0x7f080197;
    public static int ic_border_style_love_12 = 0x7f080198;
    public static int ic_border_style_love_13 = 0x7f080199;
    public static int ic_border_style_love_14 = 0x7f08019a;
    public static int ic_border_style_love_15 = 0x7f08019b;
    public static int ic_border_style_love_16 = 0x7f08019c;
    public static int ic_border_style_love_17 = 0x7f08019d;
    public static int ic_border_style_love_18 = 0x7f08019e;
    public static int ic_border_style_love_19 = 0x7f08019f;
    public static int ic_border_style_love_2 = 0x7f0801a0;
    public static int ic_border_style_love_20 = 0x7f0801a1;
    public static int ic_border_style_love_21 = 0x7f0801a2;
    public static int ic_border_style_love_22 = 0x7f0801a3;
    public static int ic_border_style_love_23 = 0x7f0801a4;
    public static int ic_border_style_love_24 = 0x7f0801a5;
    public static int ic_border_style_love_25 = 0x7f0801a6;
    public static int ic_border_style_love_26 = 0x7f0801a7;

    /**
     * As with the earlier blank line, the numbering runs straight on: `love_26` = 0x7f0801a7 and
     * `love_27` = 0x7f0801a8.
     */
    public static int ic_border_style_love_27 = 0x7f0801a8;
    public static int ic_border_style_love_28 = 0x7f0801a9;
    public static int ic_border_style_love_29 = 0x7f0801aa;
    public static int ic_border_style_love_3 = 0x7f0801ab;
    public static int ic_border_style_love_30 = 0x7f0801ac;
    public static int ic_border_style_love_4 = 0x7f0801ad;
    public static int ic_border_style_love_5 = 0x7f0801ae;
    public static int ic_border_style_love_6 = 0x7f0801af;
    public static int ic_border_style_love_7 = 0x7f0801b0;
    public static int ic_border_style_love_8 = 0x7f0801b1;
    public static int ic_border_style_love_9 = 0x7f0801b2;
    /**
     * The sign block, 0x7f0801b3 to 0x7f0801d0, is the last of the six 30-entry series.
     * `ic_border_style_sign_1` is 0x7f0801b3, 30 above `ic_border_style_love_1` (0x7f080195).
     */
    public static int ic_border_style_sign_1 = 0x7f0801b3;
    public static int ic_border_style_sign_10 = 0x7f0801b4;
    public static int ic_border_style_sign_11 = 0x7f0801b5;
    public static int ic_border_style_sign_12 = 0x7f0801b6;
    public static int ic_border_style_sign_13 = 0x7f0801b7;
    public static int ic_border_style_sign_14 = 0x7f0801b8;
    public static int ic_border_style_sign_15 = 0x7f0801b9;
    public static int ic_border_style_sign_16 = 0x7f0801ba;
    public static int ic_border_style_sign_17 = 0x7f0801bb;
    public static int ic_border_style_sign_18 = 0x7f0801bc;
    public static int ic_border_style_sign_19 = 0x7f0801bd;
    public static int ic_border_style_sign_2 = 0x7f0801be;
    public static int ic_border_style_sign_20 = 0x7f0801bf;
    public static int ic_border_style_sign_21 = 0x7f0801c0;
    public static int ic_border_style_sign_22 = 0x7f0801c1;
    public static int ic_border_style_sign_23 = 0x7f0801c2;
    public static int ic_border_style_sign_24 = 0x7f0801c3;
    public static int ic_border_style_sign_25 = 0x7f0801c4;
    public static int ic_border_style_sign_26 = 0x7f0801c5;
    public static int ic_border_style_sign_27 = 0x7f0801c6;
    public static int ic_border_style_sign_28 = 0x7f0801c7;
    public static int ic_border_style_sign_29 = 0x7f0801c8;
    public static int ic_border_style_sign_3 = 0x7f0801c9;
    public static int ic_border_style_sign_30 = 0x7f0801ca;
    public static int ic_border_style_sign_4 = 0x7f0801cb;
    public static int ic_border_style_sign_5 = 0x7f0801cc;
    public static int ic_border_style_sign_6 = 0x7f0801cd;
    public static int ic_border_style_sign_7 = 0x7f0801ce;
    public static int ic_border_style_sign_8 = 0x7f0801cf;
    public static int ic_border_style_sign_9 = 0x7f0801d0;
    /**
     * After `ic_border_style_sign_9` (0x7f0801d0) the values jump to 0x7f0801d7, skipping six.
     * From here the singletons leave irregular gaps, for example 0x7f0801da to 0x7f0801dd and
     * 0x7f0801df to 0x7f0801e2. Adjacent fields in the file are not necessarily adjacent numbers.
     */
    public static int ic_capsule_height = 0x7f0801d7;
    public static int ic_capsule_width = 0x7f0801d8;
    public static int ic_clear_black_24 = 0x7f0801d9;
    public static int ic_clock_black_24dp = 0x7f0801da;
    public static int ic_digging_size = 0x7f0801dd;
    public static int ic_edgelight_more = 0x7f0801df;
    public static int ic_fringe_bottom_radius = 0x7f0801e2;
    public static int ic_fringe_bottom_width = 0x7f0801e3;
    public static int ic_fringe_height = 0x7f0801e4;
    public static int ic_fringe_upper_radius = 0x7f0801e5;
    public static int ic_fringe_upper_width = 0x7f0801e6;
    /**
     * Two values, 0x7f0801e7 to 0x7f0801ea, fall between the last fringe field (0x7f0801e6) and
     * this one at 0x7f0801eb. Another single value is skipped at 0x7f0801ed.
     */
    public static int ic_icon_addcolor = 0x7f0801eb;
    public static int ic_keyboard_black_24dp = 0x7f0801ec;
    /**
     * The digit '3' sorts before the letter 't', so the three `ic_m3_` fields (0x7f0801ee to
     * 0x7f0801f0) come before the four `ic_mtrl_` fields (0x7f0801f1 to 0x7f0801f4).
     */
    public static int ic_m3_chip_check = 0x7f0801ee;
    public static int ic_m3_chip_checked_circle = 0x7f0801ef;
    public static int ic_m3_chip_close = 0x7f0801f0;
    public static int ic_mtrl_checked_circle = 0x7f0801f1;
    public static int ic_mtrl_chip_checked_black = 0x7f0801f2;
    public static int ic_mtrl_chip_checked_circle = 0x7f0801f3;
    public static int ic_mtrl_chip_close_circle = 0x7f0801f4;
    /**
     * A gap of seven separates 0x7f0801f4 from 0x7f0801fc. The seven position fields are
     * contiguous up to 0x7f080202. `ic_position` precedes the others because it is a prefix of
     * them.
     */
    public static int ic_position = 0x7f0801fc;
    public static int ic_position_bottom = 0x7f0801fd;
    public static int ic_position_direction_dowm = 0x7f0801fe;
    public static int ic_position_direction_left = 0x7f0801ff;
    public static int ic_position_direction_right = 0x7f080200;
    public static int ic_position_direction_up = 0x7f080201;
    public static int ic_position_pointer = 0x7f080202;
    /**
     * After 0x7f080202 the values skip to 0x7f08020e. The six fields from here through
     * `ic_shape_water_drop_screen` run without a gap to 0x7f080213.
     */
    public static int ic_search_black_24 = 0x7f08020e;
    public static int ic_shape_digging_screen = 0x7f08020f;
    public static int ic_shape_digging_screen_capsule = 0x7f080210;
    public static int ic_shape_fringe_screen = 0x7f080211;
    public static int ic_shape_full_screen = 0x7f080212;
    public static int ic_shape_water_drop_screen = 0x7f080213;
    /**
     * `ic_theme_selected` stands alone at 0x7f08021a. The four water-drop fields then resume at
     * 0x7f080220 and run to 0x7f080223.
     */
    public static int ic_theme_selected = 0x7f08021a;
    public static int ic_water_drop_bottom_radius = 0x7f080220;
    public static int ic_water_drop_height = 0x7f080221;
    public static int ic_water_drop_upper_radius = 0x7f080222;
    public static int ic_water_drop_width = 0x7f080223;
    /**
     * This is the widest jump in the late part of the table, from 0x7f080223 to 0x7f08023f. One
     * more value, 0x7f080241, is skipped between `m3_avd_show_password` and `m3_password_eye`.
     */
    public static int m3_avd_hide_password = 0x7f08023f;
    public static int m3_avd_show_password = 0x7f080240;
    public static int m3_password_eye = 0x7f080242;
    public static int m3_popupmenu_background_overlay = 0x7f080243;
    public static int m3_radiobutton_ripple = 0x7f080244;
    public static int m3_selection_control_ripple = 0x7f080245;
    public static int m3_tabs_background = 0x7f080246;
    public static int m3_tabs_line_indicator = 0x7f080247;
    public static int m3_tabs_rounded_line_indicator = 0x7f080248;
    public static int m3_tabs_transparent_background = 0x7f080249;
    /**
     * From here the values run without a single gap from 0x7f08024a through
     * `mtrl_tabs_default_indicator` at 0x7f0802a9. That covers all 49 `marquee_` fields (ending at
     * 0x7f08027a), the `material_` fields and the `mtrl_` fields, plus `navigation_empty_icon` at
     * 0x7f0802aa just after.
     */
    public static int marquee_bass_progress_bar_bg_dot_turn_off = 0x7f08024a;
    public static int marquee_bass_progress_bar_bg_turn_off_equalizer = 0x7f08024b;
    public static int marquee_bg_check_box_link = 0x7f08024c;
    public static int marquee_bg_icon_add_color = 0x7f08024d;
    public static int marquee_bg_icon_settings = 0x7f08024e;
    public static int marquee_bg_item_screen = 0x7f08024f;
    public static int marquee_bg_item_touch_settings = 0x7f080250;
    public static int marquee_btn_top_return_white = 0x7f080251;
    public static int marquee_edit_underline_selected = 0x7f080252;
    public static int marquee_edit_underline_unselected = 0x7f080253;
    public static int marquee_eq_button_off_bg = 0x7f080254;
    public static int marquee_eq_button_off_icon = 0x7f080255;
    public static int marquee_eq_button_on_bg = 0x7f080256;
    public static int marquee_eq_button_on_icon = 0x7f080257;
    /**
     * Another case where character-code order is not numeric order. `marquee_home_bg10_2`
     * (0x7f080258) comes before `marquee_home_bg1_1` (0x7f080259), because after the shared "bg1"
     * the character '0' sorts before '_'.
     */
    public static int marquee_home_bg10_2 = 0x7f080258;
    public static int marquee_home_bg1_1 = 0x7f080259;
    public static int marquee_home_bg1_2 = 0x7f08025a;
    public static int marquee_home_button1 = 0x7f08025b;
    public static int marquee_home_button1_2 = 0x7f08025c;
    public static int marquee_home_button1_on = 0x7f08025d;
    public static int marquee_home_button1_open = 0x7f08025e;
    /**
     * `marquee_home_button_no` follows all the `button1` names (0x7f08025b to 0x7f08025e) because
     * '1' sorts before '_'. `marquee_home_button1_on` precedes `button1_open` because 'n' sorts
     * before 'p'.
     */
    public static int marquee_home_button_no = 0x7f08025f;
    public static int marquee_home_button_no2 = 0x7f080260;
    public static int marquee_ic_color_delete = 0x7f080261;
    public static int marquee_ic_color_done = 0x7f080262;
    public static int marquee_ic_color_edit = 0x7f080263;
    public static int marquee_ic_edgelight_check = 0x7f080264;
    public static int marquee_ic_edgelight_checked = 0x7f080265;
    public static int marquee_ic_edgelight_link_check = 0x7f080266;
    public static int marquee_ic_notification_bar_icon_close_exit_on = 0x7f080267;
    public static int marquee_ic_revolving_lamp_arrow = 0x7f080268;
    public static int marquee_ic_revolving_lamp_color_add = 0x7f080269;
    public static int marquee_ic_revolving_lamp_color_delete = 0x7f08026a;
    public static int marquee_ic_revolving_lamp_color_pick = 0x7f08026b;
    public static int marquee_ic_revolving_lamp_floating_window = 0x7f08026c;
    public static int marquee_ic_revolving_lamp_floating_window_black = 0x7f08026d;
    public static int marquee_ic_revolving_lamp_radian = 0x7f08026e;
    /**
     * The numbered radian fields follow `marquee_ic_revolving_lamp_radian` (0x7f08026e) as
     * consecutive values 0x7f08026f to 0x7f080272. Here, unlike the border series, suffix order
     * and value order agree, because each suffix has two digits.
     */
    public static int marquee_ic_revolving_lamp_radian01 = 0x7f08026f;
    public static int marquee_ic_revolving_lamp_radian02 = 0x7f080270;
    public static int marquee_ic_revolving_lamp_radian03 = 0x7f080271;
    public static int marquee_ic_revolving_lamp_radian04 = 0x7f080272;
    public static int marquee_ic_revolving_lamp_speed = 0x7f080273;
    public static int marquee_ic_revolving_lamp_width = 0x7f080274;
    /**
     * The `marquee_icon_` names sort after every `marquee_ic_` name because '_' sorts before 'o'.
     * So they start at 0x7f080275, right after `marquee_ic_revolving_lamp_width` (0x7f080274).
     */
    public static int marquee_icon_edgelight_01_outerradian = 0x7f080275;
    public static int marquee_icon_edgelight_02_radian = 0x7f080276;
    public static int marquee_icon_edgelight_03_width = 0x7f080277;
    public static int marquee_icon_edgelight_04_speed = 0x7f080278;
    public static int marquee_seek_bar_progress = 0x7f080279;
    public static int marquee_seek_bar_thumb = 0x7f08027a;
    /**
     * The `material_` block starts directly after `marquee_seek_bar_thumb` (0x7f08027a). "mar"
     * sorts before "mat", so every `marquee_` field precedes every `material_` field.
     */
    public static int material_cursor_drawable = 0x7f08027b;
    public static int material_ic_calendar_black_24dp = 0x7f08027c;
    public static int material_ic_clear_black_24dp = 0x7f08027d;
    public static int material_ic_edit_black_24dp = 0x7f08027e;
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f08027f;
    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080280;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080281;
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080282;
    public static int material_ic_menu_arrow_down_black_24dp = 0x7f080283;
    public static int material_ic_menu_arrow_up_black_24dp = 0x7f080284;
    public static int mtrl_bottomsheet_drag_handle = 0x7f080285;
    /**
     * `mtrl_checkbox_button` (0x7f080286) is a prefix of the next ten checkbox names and so sorts
     * first. The `_checked_unchecked` variant precedes the `_icon` variants because 'c' sorts
     * before 'i'.
     */
    public static int mtrl_checkbox_button = 0x7f080286;
    public static int mtrl_checkbox_button_checked_unchecked = 0x7f080287;
    public static int mtrl_checkbox_button_icon = 0x7f080288;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080289;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f08028a;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f08028b;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f08028c;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f08028d;

    /**
     * The blank line above hides no gap: 0x7f08028d is followed by 0x7f08028e.
     */
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f08028e;
    public static int mtrl_checkbox_button_unchecked_checked = 0x7f08028f;
    public static int mtrl_dialog_background = 0x7f080290;
    public static int mtrl_dropdown_arrow = 0x7f080291;
    public static int mtrl_ic_arrow_drop_down = 0x7f080292;
    public static int mtrl_ic_arrow_drop_up = 0x7f080293;
    public static int mtrl_ic_cancel = 0x7f080294;
    public static int mtrl_ic_check_mark = 0x7f080295;
    public static int mtrl_ic_checkbox_checked = 0x7f080296;
    public static int mtrl_ic_checkbox_unchecked = 0x7f080297;
    public static int mtrl_ic_error = 0x7f080298;
    public static int mtrl_ic_indeterminate = 0x7f080299;
    public static int mtrl_navigation_bar_item_background = 0x7f08029a;
    public static int mtrl_popupmenu_background = 0x7f08029b;
    public static int mtrl_popupmenu_background_overlay = 0x7f08029c;
    /**
     * The ten switch-thumb fields run from 0x7f08029d to 0x7f0802a6 with no gap. The state names
     * after `mtrl_switch_thumb` are in character-code order, not grouped by meaning: `_checked`
     * comes before `_pressed`, which comes before `_unchecked`.
     */
    public static int mtrl_switch_thumb = 0x7f08029d;
    public static int mtrl_switch_thumb_checked = 0x7f08029e;
    public static int mtrl_switch_thumb_checked_pressed = 0x7f08029f;
    public static int mtrl_switch_thumb_checked_unchecked = 0x7f0802a0;
    public static int mtrl_switch_thumb_pressed = 0x7f0802a1;
    public static int mtrl_switch_thumb_pressed_checked = 0x7f0802a2;
    public static int mtrl_switch_thumb_pressed_unchecked = 0x7f0802a3;
    public static int mtrl_switch_thumb_unchecked = 0x7f0802a4;
    public static int mtrl_switch_thumb_unchecked_checked = 0x7f0802a5;
    public static int mtrl_switch_thumb_unchecked_pressed = 0x7f0802a6;
    public static int mtrl_switch_track = 0x7f0802a7;
    public static int mtrl_switch_track_decoration = 0x7f0802a8;
    public static int mtrl_tabs_default_indicator = 0x7f0802a9;
    public static int navigation_empty_icon = 0x7f0802aa;
    /**
     * After `navigation_empty_icon` (0x7f0802aa) the notification fields skip 0x7f0802ab and
     * 0x7f0802ac, then skip 0x7f0802ae and 0x7f0802b6 inside their own run.
     */
    public static int notification_action_background = 0x7f0802ad;
    public static int notification_bg = 0x7f0802af;
    public static int notification_bg_low = 0x7f0802b0;
    public static int notification_bg_low_normal = 0x7f0802b1;
    public static int notification_bg_low_pressed = 0x7f0802b2;
    public static int notification_bg_normal = 0x7f0802b3;
    public static int notification_bg_normal_pressed = 0x7f0802b4;
    public static int notification_icon_background = 0x7f0802b5;
    public static int notification_template_icon_bg = 0x7f0802b7;
    public static int notification_template_icon_low_bg = 0x7f0802b8;
    public static int notification_tile_bg = 0x7f0802b9;
    public static int notify_panel_notification_icon_bg = 0x7f0802ba;
    /**
     * The values jump from 0x7f0802ba to 0x7f0802e5. `test_level_drawable` holds 0x7f0802e5, then
     * three more values are skipped before the tooltip pair.
     */
    public static int test_level_drawable = 0x7f0802e5;
    public static int tooltip_frame_dark = 0x7f0802e9;
    /**
     * This is the last field and the highest value in the table, 0x7f0802ea; the table runs from
     * 0x7f080037 up to this value.
     */
    public static int tooltip_frame_light = 0x7f0802ea;
}
