/*
 * Re-exports resource ids from the generated R class as constants in nested classes for layouts,
 * view ids and strings, so other code can refer to AppResources.LayoutRes, IdRes or StringRes
 * instead of R. Each field copies the R value of the same or a similar name, so the values follow
 * whatever the resource build generates. No logic runs here.
 */
package com.tmall.wireless.disguiser;

public final class AppResources {

	/**
	 * Layout ids. Each constant equals the R.layout entry of the same name, except register, which
	 * holds disguiser_layout_register under a shorter name.
	 */
	public static final class LayoutRes {
		
		public final static int dg_disguiser_test = R.layout.dg_disguiser_test;
		public final static int dg_disguiser_test_item = R.layout.dg_disguiser_test_item;

		public final static int charles_detail_console = R.layout.charles_detail_console;
		public final static int charles_event_console  =R.layout.charles_event_console;
		public final static int charles_event_item = R.layout.charles_event_item;
		public final static int charles_filter_console = R.layout.charles_filter_console;
		public final static int layout_header_node = R.layout.layout_header_node;
		public final static int layout_icon_node = R.layout.layout_icon_node;
		public final static int register=R.layout.disguiser_layout_register;


	}
	
	/**
	 * View ids used by the layouts above. Each field holds the R.id entry of the same name, so a
	 * renamed or deleted id fails at compile time here rather than at runtime.
	 */
	public static final class IdRes{

		public final static int tree_items=R.id.tree_items;
		
		public final static int node_header=R.id.node_header;
		public static final int node_items=R.id.node_items;
		public final static int  node_value=R.id.node_value;
		public final static int node_arrow=R.id.node_arrow;

		 public final static int rlyt_json_container=R.id.rlyt_json_container;
		 public final static int tv_back=R.id.tv_back;
		 public final static int tv_request_query=R.id.tv_request_query;
		 public final static int tv_request_header=R.id.tv_request_header;
		 public final static int tv_response_json=R.id.tv_response_json;
		 public final static int tv_request_container=R.id.tv_request_container;
		 
		 public final static  int edt_spilt=R.id.edt_spilt;
		 public final static int tv_clear=R.id.tv_clear;
		 public final static int tv_close=R.id.tv_close;
		 public final static int lv_charles_console=R.id.lv_charles_console;
		 public final static int tv_charles_content=R.id.tv_charles_content;
		 public final static int edt_filter=R.id.edt_filter;
		 
		 public final static int action_clear_configuration = R.id.action_clear_configuration;
		 public final static  int mock_configuration_list = R.id.mock_configuration_list;
		 public final static int mock_configuration_comment_text = R.id.mock_configuration_comment_text;
		 public final static  int mock_configuration_empty_view = R.id.mock_configuration_empty_view;
		 public final static int item_disguiser_menu=R.id.item_disguiser_menu;
		 public final static int mock_configuration_checkbox = R.id.mock_configuration_checkbox;
		 public final static int mock_configuration_fuzz_checkbox = R.id.mock_configuration_fuzz_checkbox;
		  /**
		   * From here on the names are generic words such as barrier, top or spread. They are
		   * copied from R.id unchanged like the ids above, so each must exist as an id in the
		   * merged resources for this class to compile.
		   */
		  public static final int barrier = R.id.barrier;
		    public static final int chains = R.id.chains;
		    public static final int dimensions = R.id.dimensions;
		    public static final int direct = R.id.direct;
		    public static final int bottom = R.id.bottom;
		    public static final int end = R.id.end;
		    public static final int gone = R.id.gone;
		    public static final int invisible = R.id.invisible;
		    public static final int left = R.id.left;
		    public static final int parent = R.id.parent;
		    public static final int percent = R.id.percent;
		    public static final int right = R.id.right;
		    public static final int start = R.id.start;
		    public static final int top = R.id.top;
		    public static final int packed = R.id.packed;
		    public static final int spread = R.id.spread;
		    public static final int wrap = R.id.wrap;
		    public static final int spread_inside = R.id.spread_inside;
		    public static final int none = R.id.none;
		    public static final int standard = R.id.standard;
			 /**
			  * Unlike the surrounding ids, this one is specific to this SDK and keeps its spelling
			  * exactly as the R.id entry has it.
			  */
			 public static final int registerrMessage = R.id.registerrMessage;
	}
	
	/**
	 * String ids, copied from R.string in the same way as the layout and view ids.
	 */
	public static final class StringRes{
		public final static int dg_disguiser_test_actions=R.string.dg_disguiser_test_actions;
		
		public final static int disguiser_menu=R.string.disguiser_menu;
		
	}
}
