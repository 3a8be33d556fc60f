package com.alibaba.ariver.tracedebug;

public final class R {
    public static final class anim {
        public static final int ariver_fragment_translate_in_left_default = 2131034136;
        public static final int ariver_fragment_translate_in_right_default = 2131034138;
        public static final int ariver_fragment_translate_out_left_default = 2131034140;
        public static final int ariver_fragment_translate_out_right_default = 2131034142;
    }

    public static final class color {
        public static final int console_container_background = 2131624073;
        public static final int console_toggle_button_background = 2131624074;
        public static final int default_trace_debug_modal_bg_color = 2131624087;
        public static final int trace_debug_state_exit_button_color = 2131624246;
    }

    public static final class dimen {
        public static final int ariver_title_height = 2131427484;
    }

    public static final class drawable {
        public static final int trace_debug_exit_btn_bg = 2130838453;
    }

    public static final class id {
        public static final int remote_debug_exit = 2131823705;
        public static final int remote_debug_text = 2131823704;
    }

    public static final class layout {
        public static final int trace_debug_modal = 2130969428;
    }

    public static final class raw {
        public static final int dom_size = 2131296258;
        public static final int dom_structure = 2131296259;
        public static final int images = 2131296260;
        public static final int single_image = 2131296263;
    }

    public static final class string {
        public static final int ariver_engine_api_authorization_error = 2131362128;
        public static final int ariver_engine_api_forbidden_error = 2131362129;
        public static final int ariver_engine_api_user_not_grant = 2131362131;
        public static final int ariver_websocket_already_connected = 2131362151;
        public static final int ariver_websocket_cannot_send_until_connection_is_open = 2131362152;
        public static final int ariver_websocket_connection_timeout = 2131362153;
        public static final int ariver_websocket_error_writing_to_stream = 2131362154;
        public static final int ariver_websocket_invalid_sec_ws_accept_resp = 2131362155;
        public static final int ariver_websocket_not_wss = 2131362156;
        public static final int ariver_websocket_placeholder = 2131362157;
        public static final int ariver_websocket_server_spec_sec_ws_proto_not_req = 2131362158;
        public static final int ariver_websocket_ssl_handshake_error = 2131362159;
        public static final int ariver_websocket_unable_alloc_mem_to_read = 2131362160;
        public static final int ariver_websocket_unknow_error = 2131362161;
        public static final int ariver_websocket_url_empty = 2131362162;
        public static final int ariver_websocket_url_invalid = 2131362163;
        public static final int tiny_apologize_for_the_delay = 2131363373;
        public static final int tiny_being_init_authorization_panel = 2131363374;
        public static final int tiny_request_bluetooth_permission = 2131361906;
        public static final int tiny_request_camera_permission = 2131361907;
        public static final int tiny_request_contact_permission = 2131361908;
        public static final int tiny_request_location_permission = 2131361909;
        public static final int tiny_request_maincity_permission = 2131363376;
        public static final int tiny_request_photo_permission = 2131361910;
        public static final int tiny_request_record_permission = 2131361911;
        public static final int tiny_server_busy_error = 2131363377;
        public static final int tiny_user_cancel_authorization = 2131363378;
        public static final int api_error_no_storage_permission = 2131361872;
        public static final int app_name = 2131362125;
        public static final int trace_debug_exit = 2131361886;
        public static final int tiny_trace_debug_connected = 2131361877;
        public static final int tiny_trace_debug_disconnected = 2131361879;
        public static final int tiny_trace_debug_connecting = 2131361878;
        public static final int tiny_trace_debug_connect_interrupt = 2131361876;
        public static final int tiny_trace_debug_experience_connected = 2131361881;
        public static final int tiny_trace_debug_experience_disconnected = 2131361882;
        public static final int tiny_trace_debug_experience_connect_interrupt = 2131361880;
        public static final int tiny_trace_debug_network_connected = 2131361884;
        public static final int tiny_trace_debug_network_disconnected = 2131361885;
        public static final int tiny_trace_debug_network_connect_interrupt = 2131361883;
    }
}
