package com.sensetime.sample.common.idcard;

public final class R {
	public static final class layout {
		public static final int activity_idcard = 0x7f0a0030;
	}
	public static final class id {
		public static final int camera_preview = 0x7f080046;
		public static final int img_back = 0x7f08009c;
		public static final int overlay = 0x7f080117;
		public static final int pb_loading = 0x7f08011f;
	}
	public static final class drawable {
		public static final int ic_back = 0x7f0700c5;
	}
	public static final class string {
		public static final int app_name = 0x7f0d001e;
		public static final int scan_success = 0x7f0d0060;
		public static final int scan_tip_auto = 0x7f0d0061;
		public static final int scan_tip_back = 0x7f0d0062;
		public static final int scan_tip_front = 0x7f0d0063;
	}
}
