package com.obnerex.community;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int biometric_enroll_cancel = 2131820579;
        public static final int biometric_logout = 2131820580;
        public static final int biometric_ok = 2131820581;
        public static final int biometric_open_browser = 2131820582;
        public static final int bridge_loading = 2131820584;
        public static final int community_request_failed_error = 2131820609;
        public static final int community_request_failed_error_code = 2131820610;
        public static final int confirm_biometrics = 2131820611;
        public static final int confirm_biometrics_title = 2131820612;
        public static final int confirm_fingerprint = 2131820613;
        public static final int contactImportError = 2131820614;
        public static final int contactImportOk = 2131820615;
        public static final int contacts_cancel = 2131820616;
        public static final int contacts_error = 2131820617;
        public static final int contacts_offline = 2131820618;
        public static final int contacts_ok = 2131820619;
        public static final int contacts_success = 2131820620;
        public static final int courtesy = 2131820621;
        public static final int create_screen_lock = 2131820622;
        public static final int downloadStarted = 2131820624;
        public static final int download_log_in_message = 2131820625;
        public static final int download_log_in_proceed = 2131820626;
        public static final int duplicatesDetected = 2131820627;
        public static final int enroll_biometrics = 2131820628;
        public static final int fingerprint_failed = 2131820634;
        public static final int fingerprint_success = 2131820635;
        public static final int fingerprint_unavailable = 2131820636;
        public static final int importingContacts = 2131820645;
        public static final int lastNameRequired = 2131820646;
        public static final int max_attempts_exceeded = 2131820656;
        public static final int no_apps_can_open_link = 2131820694;
        public static final int no_fingerprint_hardware = 2131820695;
        public static final int no_fingerprints_enrolled = 2131820696;
        public static final int no_screen_lock = 2131820697;
        public static final int open_settings = 2131820702;
        public static final int permissionNotGranted = 2131820708;
        public static final int playground_advanced_options = 2131820709;
        public static final int playground_community_login_url_hint = 2131820710;
        public static final int playground_community_url_hint = 2131820711;
        public static final int playground_continue = 2131820712;
        public static final int playground_continue_with_error = 2131820713;
        public static final int playground_eula_agree = 2131820714;
        public static final int playground_invalid_url_empty_url = 2131820715;
        public static final int playground_invalid_url_invalid_url = 2131820716;
        public static final int playground_invalid_url_no_https = 2131820717;
        public static final int playground_invalid_url_no_slash_s = 2131820718;
        public static final int playground_selector_title = 2131820719;
        public static final int playground_validation_error_cert_chain = 2131820720;
        public static final int playground_validation_error_cert_expired = 2131820721;
        public static final int playground_validation_error_cert_invalid = 2131820722;
        public static final int retry_biometrics = 2131820725;
        public static final int sandbox_available = 2131820726;
        public static final int sandbox_dismiss = 2131820727;
        public static final int sandbox_log_in = 2131820728;
        public static final int select_community = 2131820735;
        public static final int send_event_logs = 2131820736;
        public static final int splash_device_offline = 2131820836;
        public static final int splash_loading_label = 2131820837;
        public static final int splash_please_retry_label = 2131820838;
        public static final int splash_retry_button_title = 2131820839;
        public static final int splash_still_loading_label = 2131820840;
        public static final int touch_sensor = 2131820842;
        public static final int try_again_later = 2131820843;
        public static final int unlock_with_biometrics = 2131820844;
        public static final int use_passcode = 2131820845;
        public static final int ux_check_community_loaded = 2131820846;
        public static final int ux_check_recover_go_back = 2131820847;
        public static final int ux_check_recover_retry = 2131820848;
        public static final int ux_problem_api_access_disabled = 2131820849;
        public static final int ux_problem_certificate_chain_incomplete = 2131820850;
        public static final int ux_problem_community_not_loaded = 2131820851;
        public static final int ux_problem_playground_community_not_loaded = 2131820852;
        public static final int webkit_version = 2131820853;

        private string() {
        }
    }
}
