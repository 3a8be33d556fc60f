/*
 * Builds Android dialogs from a set of prebuilt XML layouts, all sharing one window theme. A
 * caller creates a CustomDialogBuilder, fills in the title, message, button labels and button
 * listeners it needs through chained setters, and then calls one of the create methods. Each
 * create call inflates its own layout resource, copies the stored values into views looked up by
 * id, and returns a new dialog, so one builder can produce several dialogs. Text values are read
 * only while a create method runs. The listeners are read again on every button click. Values that
 * a given create method does not look at are ignored without warning, so which setters matter
 * depends on the create method chosen.
 */
package com.lanvevio.android.tools;

import com.lanvevio.android.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lanvevio.android.util.DeviceUtils;

/**
 * 	自定义Dialog类
 */
@SuppressLint("WrongViewCast") 
public class CustomDialog extends Dialog{

	/**
	 * The theme is a style resource id. Every builder method passes R.style.Dialog.
	 */
	public CustomDialog(Context context,int theme) {
		// Nothing else is set up here. The content view is attached later by the builder's create
		// methods, which call addContentView and then setContentView.
		super(context, theme);
	}
	
	/**
	 * 	自定义Dialog构造器
	 * 
	 * 	Usage:
	 *  <pre>
	 *	return new CustomDialog.CustomDialogBuilder(this)
	 *	.setPositiveButton("Button1",new DialogInterface.OnClickListener() {
	 *			public void onClick(DialogInterface dialog, int which) {
	 *				dialog.dismiss();
	 *			}
	 *		})
	 *	.setNegativeButton("Button2",new DialogInterface.OnClickListener() {
	 *			public void onClick(DialogInterface dialog, int which) {
	 *				dialog.dismiss();
	 *			}
	 *		})
	 *	.create();
	 *
	 *  </pre>
	 */
	@SuppressLint("WrongViewCast") 
	public static class CustomDialogBuilder {

		/**
		 * Used both to inflate layouts and to resolve string resource ids. It must stay usable for
		 * as long as the builder is, because the int overloads resolve their text through it right
		 * away.
		 */
		private Context context;
		/**
		 * A null value makes the create methods that check it hide the positive button. The
		 * ListenerOnly, PositiveListener, Message and BindPhone variants never read it and keep
		 * the label their layout declares.
		 */
		private String positiveText; // 正确按钮文字
		/**
		 * Read only by create, createTitledLayout, createSingleButtonLayout,
		 * createHtmlMessageLayout, createMessageLayout and the two TitledTwoButton variants. When
		 * it is null, the message view keeps whatever its layout declares.
		 */
		private String message; // 消息
		/**
		 * create always writes this into the title view, even when it is null. The titled variants
		 * instead hide the title view when it is null. createBindPhoneLayout ignores it and uses a
		 * fixed string resource.
		 */
		private String title;// 标题
		/**
		 * A null value hides the negative button in the create methods that check it. Layouts
		 * without a negative button ignore this field.
		 */
		private String negativeText; // 错误按钮文字
		private View customView; // 自定义内容框
		/**
		 * This listener is not copied into the dialog. The click handlers read this builder field
		 * each time a button is pressed, so setting a new listener on the builder after create
		 * changes what an already created dialog calls.
		 */
		private DialogInterface.OnClickListener positiveListener;
		/**
		 * Looked up at click time in the same way as the positive listener. It receives
		 * DialogInterface.BUTTON_NEGATIVE as its which argument.
		 */
		private DialogInterface.OnClickListener negativeListener;

		public CustomDialogBuilder(Context context) {
			// Every other field starts as null, so each optional part is hidden or left as its
			// layout defines until a setter fills it in.
			this.context = context;
		}

		/**
		 * 设置描述内容
		 * @param message
		 * @return
		 */
		public CustomDialogBuilder setMessage(String message) {
			// A null argument clears a message set earlier, so the create methods leave the
			// message view untouched.
			this.message = message;
			return this;
		}

		
		/**
		 * 设置描述文字
		 * @param message
		 * @return
		 */
		public CustomDialogBuilder setMessage(int message) {
			// The resource is resolved now with context.getText and stored as a String, so the
			// create methods never see the resource id.
			this.message = (String) context.getText(message);
			return this;
		}

		
		
		
		/**
		 * 设置标题
		 * @param title
		 * @return
		 */
		public CustomDialogBuilder setTitle(int title) {
			// Resolved immediately through the builder's context, just like the int message
			// overload.
			this.title = (String) context.getText(title);
			return this;
		}

		
		/**
		 * 设置标题
		 * @param title
		 * @return
		 */
		public CustomDialogBuilder setTitle(String title) {
			// A null title makes the titled layouts hide their title view. create still writes it,
			// and a TextView shows null as empty text.
			this.title = title;
			return this;
		}

		
		/**
		 * 设置正确的按钮
		 * @param positiveText
		 * @param listener
		 * @return
		 */
		public CustomDialogBuilder setPositiveButton(int positiveText,
				DialogInterface.OnClickListener listener) {
			// Text and listener are stored together. Any later call to either positive overload
			// replaces both of them.
			this.positiveText = (String) context.getText(positiveText);
			this.positiveListener = listener;
			return this;
		}

		
		/**
		 * 设置正确的按钮
		 * @param positiveText
		 * @param listener
		 * @return
		 */
		public CustomDialogBuilder setPositiveButton(String positiveText,
				DialogInterface.OnClickListener listener) {
			// If the text is non-null and the listener is null, the layouts that check text still
			// show the button with its label, but the create methods attach no click handler to
			// it.
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		
		/**
		 * 设置错误的按钮
		 * @param negativeText
		 * @param listener
		 * @return
		 */
		public CustomDialogBuilder setNegativeButton(int negativeText,
				DialogInterface.OnClickListener listener) {
			// Resolved at call time, then handled the same way as the String overload.
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = listener;
			return this;
		}

		
		/**
		 * 设置错误的按钮
		 * @param negativeText
		 * @param listener
		 * @return
		 */
		public CustomDialogBuilder setNegativeButton(String negativeText,
				DialogInterface.OnClickListener listener) {
			// Stored by reference. A null text hides the negative button in the create methods
			// that check it, whatever listener is passed.
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 创建对话框
		 * @return
		 */
		@SuppressLint("WrongViewCast") 
		public CustomDialog create() {
		  	// Each create call inflates a fresh view tree, so two dialogs built from the same
		  	// builder never share views.
		  	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Declared final so the anonymous click handlers below can capture it and pass it to
			// the listener as the DialogInterface.
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// Inflated with no parent, so the root element's layout attributes from XML are not
			// applied. The LayoutParams passed to addContentView on the next line are used
			// instead.
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			// The root fills the window width and wraps its content in height.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置 title
			((TextView) layout.findViewById(R.id.title)).setText(title);
			// 设置 positive button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// When text is set but no listener is, the button stays visible with its label,
				// and this method attaches no click handler to it.
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The which argument tells a shared listener which button
									// fired. Nothing here dismisses the dialog, so the listener
									// must call dismiss itself, as the usage example does.
									positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// GONE removes the button from layout so it takes up no space, unlike INVISIBLE.
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// 设置 negative button
			if (negativeText != null) {
				((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				// Same rule as the positive button: text decides whether the button is shown, and
				// the listener decides whether a handler is attached.
				if (negativeListener != null) {
					((TextView) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Passes BUTTON_NEGATIVE so a listener shared by both buttons
									// can tell them apart.
									negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// Only the button view itself is hidden, not any container around it.
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// 设置content message， 与 custom View 不兼容
			if (message != null) {
				// 若设置了
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (customView != null) {
				((LinearLayout) layout.findViewById(R.id.message)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.message)).addView(customView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Installs the filled-in layout as the dialog's content. The dialog is returned
			// without being shown, so the caller must call show().
			dialog.setContentView(layout);
			return dialog;
		}
		
		
		/**
		 * 创建带有标题的布局
		 * @return
		 */
		@SuppressLint("WrongViewCast") 
		public CustomDialog createTitledLayout() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// Uses dialog_normal_layout2. Unlike create, the title view is set to VISIBLE when a
			// title exists and to GONE when it is null, so the XML default visibility does not
			// matter.
			View layout = inflater.inflate(R.layout.dialog_normal_layout2, null);
			// The same sizing as in create: full width, height wrapped to the content.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			//如果存在Title 则显示 title
			if(title!=null)
			{
				((TextView) layout.findViewById(R.id.title)).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}else{
				((TextView) layout.findViewById(R.id.title)).setVisibility(View.GONE);
			}
			
			// 设置content message， 与 custom View 不兼容
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (customView != null) {
				((LinearLayout) layout.findViewById(R.id.message)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.message)).addView(customView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
			// 设置 positive button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// A button with text but no listener shows its label but gets no click handler
				// here.
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Fires with BUTTON_POSITIVE. Dismissing is left to the
									// listener.
									positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// Hides the positive button when no positive text was set, even if a listener
				// exists.
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			
			// 设置 negative button
			if (negativeText != null) {
				((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				// The negative button follows the same text-then-listener rule as the positive
				// one.
				if (negativeListener != null) {
					((TextView) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Fires with BUTTON_NEGATIVE, read from the builder at click
									// time.
									negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else 
			{
				// Hides the negative button when negativeText is null.
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			
			// Installs the filled-in layout as the dialog's content. The dialog is returned
			// unshown.
			dialog.setContentView(layout);
			
			return dialog;
		}

		
		
		/**
		 * 只有一个按钮的样式
		 * 
		 * @return
		 */
		@SuppressLint("WrongViewCast") 
		public CustomDialog createSingleButtonLayout() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// Uses dialog_normal_single_layout. Title and message follow the same rules as
			// createTitledLayout.
			View layout = inflater.inflate(R.layout.dialog_normal_single_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			//如果存在Title 则显示 title
			if(title!=null)
			{
				((TextView) layout.findViewById(R.id.title)).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}else{
				((TextView) layout.findViewById(R.id.title)).setVisibility(View.GONE);
			}

			// 设置content message， 与 custom View 不兼容
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (customView != null) {
				((LinearLayout) layout.findViewById(R.id.message)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.message)).addView(customView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
			// 设置 positive button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// Only the positive button can receive a handler in this layout.
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Fires with BUTTON_POSITIVE. The listener must dismiss the
									// dialog itself.
									positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// If no positive text was set, both buttons end up hidden and the dialog has no
				// button.
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			
			// Hides the whole rel_negativeButton container whatever the builder holds, so
			// negativeText and negativeListener have no effect here.
			layout.findViewById(R.id.rel_negativeButton).setVisibility(View.GONE);
			
			dialog.setContentView(layout);
			
			return dialog;
		}

		
		/**
		 * 创建只有确认按钮的布局
		 * @return
		 */
		public CustomDialog createPositiveLayout() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// Uses dialog_normal_layout5. Only the positive button is filled in, and any title or
			// message stored in the builder is ignored.
			View layout = inflater.inflate(R.layout.dialog_normal_layout5, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// 设置 positive button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// When text is set, a listener is attached only if one is provided.
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// Hides the only button this method configures when positiveText is null.
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
		
		
		/**
		 * 创建只有确认按钮的布局
		 * @return
		 */
		public CustomDialog createPositiveLayoutAlt() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// The same steps as createPositiveLayout, only with dialog_normal_layout3.
			View layout = inflater.inflate(R.layout.dialog_normal_layout3, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// 设置 positive button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// A listener is attached only alongside non-null text.
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// Hidden when positiveText is null.
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
		
		
		/**
		 * 创建消息以HTML显示的弹窗
		 * @return
		 */
		public CustomDialog createHtmlMessageLayout() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_normal_layout4, null);
			// The message below is parsed with Html.fromHtml, so tags such as <b> become styled
			// text, and plain text containing '<' or '&' must be escaped. For example, "a &lt; b"
			// is shown as "a < b".
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// 设置content message， 与 custom View 不兼容
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(Html.fromHtml(message));
			}
			
			if (customView != null) {
				((LinearLayout) layout.findViewById(R.id.message)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.message)).addView(customView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
			// 设置 positive button
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// The button is cast to Button rather than TextView for setText, so positiveButton
				// in dialog_normal_layout4 must be a Button.
				if (positiveListener != null) {
					// No cast is needed here, because setOnClickListener is defined on View.
					layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Fires with BUTTON_POSITIVE, using the listener read from the
									// builder at click time.
									positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// Hides the single button when positiveText is null.
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			
			dialog.setContentView(layout);
			return dialog;
		}
		
		
		
		/**
		 * 创建带有两个按钮的布局
		 * @return
		 */
		public CustomDialog createTwoButtonLayout() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// Uses dialog_normal_layout6. Only the two buttons are filled in, and title and
			// message come from the layout as declared.
			View layout = inflater.inflate(R.layout.dialog_normal_layout6, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// 设置 positive button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// Positive button: text controls visibility, and the listener is attached only
				// when text exists.
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// Hides the positive button when it has no text.
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			
			// 设置 negative button
			if (negativeText != null) {
				((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				// Negative button: the same text-then-listener rule.
				if (negativeListener != null) {
					((TextView) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// Hides the negative button when it has no text.
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			
			dialog.setContentView(layout);
			
			return dialog;
		}
		

		
		/**
		 * 仅仅创建带有监听器
		 * @return
		 */
		public CustomDialog createListenerOnlyLayout() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// Uses dialog_normal_layout7. Button labels and visibility stay as the XML declares,
			// and only the listeners are attached, whatever the text fields hold.
			View layout = inflater.inflate(R.layout.dialog_normal_layout7, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// 设置 positive button
			if (positiveListener != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
							// Fires with BUTTON_POSITIVE. positiveText is never checked in this
							// method.
							public void onClick(View v) {
								positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
			
			// 设置 negative button
			if (negativeListener != null) {
				((TextView) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
							// Fires with BUTTON_NEGATIVE. negativeText is never checked in this
							// method.
							public void onClick(View v) {
								negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
							}
						});
			}
			
			
			// No view is hidden in this method, so both buttons keep their XML visibility.
			dialog.setContentView(layout);
			return dialog;
		}
		
		
		
		/**
		 * 仅仅创建带有监听器
		 * @return
		 */
		public CustomDialog createListenerOnlyLayoutAlt() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// The same steps as createListenerOnlyLayout, only with dialog_normal_layout8.
			View layout = inflater.inflate(R.layout.dialog_normal_layout8, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// 设置 positive button
			if (positiveListener != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The handler is attached only when positiveListener was non-null
								// at create time, but the listener itself is read from the builder
								// on each click.
								positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
			
			// 设置 negative button
			if (negativeListener != null) {
				((TextView) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The same click-time lookup for the negative listener.
								negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
							}
						});
			}
			
			
			dialog.setContentView(layout);
			return dialog;
		}
		
		
		
		/**
		 * 仅仅创建带有正面监听器
		 * @return
		 */
		public CustomDialog createPositiveListenerLayout() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// Uses dialog_normal_layout9 and attaches only the positive listener. All other
			// builder fields, including negativeListener, are ignored.
			View layout = inflater.inflate(R.layout.dialog_normal_layout9, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// 设置 positive button
			if (positiveListener != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Fires with BUTTON_POSITIVE.
								positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
			dialog.setContentView(layout);
			return dialog;
		}
		
		
		
		/**
		 * 纯文字Layout
		 * @return
		 */
		public CustomDialog createMessageLayout() 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// Uses dialog_normal_layout10. Only the message text and the positive listener are
			// applied, while the title and both button texts are ignored.
			View layout = inflater.inflate(R.layout.dialog_normal_layout10, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// 设置 message
			if (message != null) 
			{
				((TextView) layout.findViewById(R.id.message)).setText(message);
			}
			// 设置 positive button
			if (positiveListener != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Fires with BUTTON_POSITIVE. Button text and visibility come from
								// the layout.
								positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
			dialog.setContentView(layout);
			return dialog;
		}
		
		
		
		/**
		 * 创建带有两个按钮的布局
		 * @return
		 */
		public CustomDialog createTwoButtonLayoutAlt() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// Uses dialog_normal_layout11 with the same button rules as createTwoButtonLayout.
			// Title and message are not touched.
			View layout = inflater.inflate(R.layout.dialog_normal_layout11, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// 设置 positive button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// Hides the positive button when it has no text.
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			
			// 设置 negative button
			if (negativeText != null) {
				((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				if (negativeListener != null) {
					((TextView) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// Hides the negative button when it has no text.
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			
			dialog.setContentView(layout);
			return dialog;
		}
		
		
		
		/**
		 * 创建带有标题的布局
		 * @return
		 */
		public CustomDialog createTitledTwoButtonLayout() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// Uses dialog_normal_layout12. Title, message and both buttons follow the rules of
			// createTitledLayout.
			View layout = inflater.inflate(R.layout.dialog_normal_layout12, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			//如果存在Title 则显示 title
			if(title!=null)
			{
				((TextView) layout.findViewById(R.id.title)).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}else{
				((TextView) layout.findViewById(R.id.title)).setVisibility(View.GONE);
			}
			
			// 设置content message， 与 custom View 不兼容
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (customView != null) {
				((LinearLayout) layout.findViewById(R.id.message)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.message)).addView(customView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
			// 设置 positive button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// Hides the positive button when positiveText is null.
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			
			// 设置 negative button
			if (negativeText != null) {
				((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				if (negativeListener != null) {
					((TextView) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// Hides the negative button when negativeText is null.
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			
			dialog.setContentView(layout);
			
			return dialog;
		}
		
		
		
		/**
		 * 创建带有标题的布局
		 * @return
		 */
		public CustomDialog createTitledTwoButtonLayoutAlt() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// The same steps as createTitledTwoButtonLayout, only with dialog_normal_layout13.
			View layout = inflater.inflate(R.layout.dialog_normal_layout13, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			//如果存在Title 则显示 title
			if(title!=null)
			{
				((TextView) layout.findViewById(R.id.title)).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}else{
				((TextView) layout.findViewById(R.id.title)).setVisibility(View.GONE);
			}
			
			// 设置content message， 与 custom View 不兼容
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (customView != null) {
				((LinearLayout) layout.findViewById(R.id.message)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.message)).addView(customView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
			// 设置 positive button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// Hides the positive button when positiveText is null.
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			
			// 设置 negative button
			if (negativeText != null) {
				((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				if (negativeListener != null) {
					((TextView) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// Hides the negative button when negativeText is null.
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			
			dialog.setContentView(layout);
			
			return dialog;
		}
		
		
		/**
		 * 绑定手机
		 * @return
		 */
		public CustomDialog createBindPhoneLayout() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
			// Uses dialog_normal_layout14. No builder text field is read here, and all labels come
			// from string resources or the XML.
			View layout = inflater.inflate(R.layout.dialog_normal_layout14, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// This view is wired to positiveListener, which receives BUTTON_POSITIVE.
			final TextView positiveButtonView = ((TextView) layout.findViewById(R.id.positiveButton));//暂不绑定
			// Looked up by the id nativeButton and wired to negativeListener, which receives
			// BUTTON_NEGATIVE.
			final TextView negativeButtonView = ((TextView) layout.findViewById(R.id.nativeButton));//去绑定
			final TextView titleView = ((TextView) layout.findViewById(R.id.title));//标题
			// The cast requires the view with id layout_main to be a ConstraintLayout.
			final ConstraintLayout layoutBg  = ((ConstraintLayout)layout.findViewById(R.id.layout_main));
			// The params object is changed in place below rather than replaced, and this happens
			// before the dialog is returned or shown.
			ConstraintLayout.LayoutParams layoutBgLp = (ConstraintLayout.LayoutParams)layoutBg.getLayoutParams();
			//布局宽度按 550/750 的比例随设备宽度缩放
			int deviceWidth = DeviceUtils.getScreenSize(context).getWidth(); //拿设备宽度
			// Multiplying before dividing keeps integer precision. For a 1080 px wide screen, 1080
			// * 550 = 594000, and 594000 / 750 = 792 px. Computing 550 / 750 first in int would
			// give 0.
			layoutBgLp.width = deviceWidth * 550 / 750;
			
			
			// 设置 positive button
			if (positiveListener != null) {
				// Attached whenever a positive listener exists, without touching the button's
				// label or visibility.
				positiveButtonView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
							}
						});
			}
			
			// 设置 negative button
			if (negativeListener != null) {
				// Both labels, the title text and the negative button's visibility change only
				// when a negative listener exists. Without one, the layout's own texts and
				// visibility stay as declared.
				positiveButtonView.setText(context.getResources().getString(R.string.user_login_bind_phone_not_bind));
				negativeButtonView.setText(context.getResources().getString(R.string.user_login_bind_phone_bind));
				negativeButtonView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
							}
						});
				
				titleView.setText(context.getResources().getString(R.string.user_bind_phone_tip14));
				// Visibility is forced only on this path. Otherwise the button keeps whatever the
				// layout declares.
				negativeButtonView.setVisibility(View.VISIBLE);
			}
			
			//设置关闭窗口事件
			layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The close view dismisses the dialog directly without calling either
					// listener.
					dialog.dismiss();
				}
			});
			// Installs the sized and wired layout as the dialog's content. The caller still has to
			// show the dialog.
			dialog.setContentView(layout);
			
			return dialog;
		}
	}
}
