// Stand-in for the SUD mini-game SDK's resource class (com.sud.mgp.R, not served here): its ids and
// strings are kept in the app's resources (res/values/ids_p06.xml, strings_p06.xml).
package com.sud.mgp;

public final class R {
    public static final class id {
        public static final int iv_back = com.melnerio.app.R.id.iv_back;
        public static final int message = com.melnerio.app.R.id.message;
    }

    public static final class string {
        public static final int fsm_mgp_game_loading_stage_load_core_download_start = com.melnerio.app.R.string.fsm_mgp_game_loading_stage_load_core_download_start;
        public static final int fsm_mgp_game_loading_stage_load_core_download_finish = com.melnerio.app.R.string.fsm_mgp_game_loading_stage_load_core_download_finish;
        public static final int fsm_mgp_game_loading_stage_load_core_download_fail = com.melnerio.app.R.string.fsm_mgp_game_loading_stage_load_core_download_fail;
        public static final int fsm_mgp_game_loading_stage_loadPackage_game_package_download_start = com.melnerio.app.R.string.fsm_mgp_game_loading_stage_loadPackage_game_package_download_start;
        public static final int fsm_mgp_game_loading_stage_loadPackage_game_package_download_finish = com.melnerio.app.R.string.fsm_mgp_game_loading_stage_loadPackage_game_package_download_finish;
        public static final int fsm_mgp_game_loading_stage_loadPackage_game_package_download_fail = com.melnerio.app.R.string.fsm_mgp_game_loading_stage_loadPackage_game_package_download_fail;
        public static final int fsm_mgp_game_loading_stage_loadPackage_install_game_package_start = com.melnerio.app.R.string.fsm_mgp_game_loading_stage_loadPackage_install_game_package_start;
        public static final int fsm_mgp_game_loading_stage_loadPackage_install_game_package_downloading = com.melnerio.app.R.string.fsm_mgp_game_loading_stage_loadPackage_install_game_package_downloading;
        public static final int fsm_mgp_game_loading_stage_loadPackage_install_game_package_download_finish = com.melnerio.app.R.string.fsm_mgp_game_loading_stage_loadPackage_install_game_package_download_finish;
    }
}
