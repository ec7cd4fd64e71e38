package lib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quabelio.army.MainActivity;

import lib2.TField;

/**
 * The native edit box that a TField opens for typing. MainActivity adds it to its overlay and
 * removes it; what is typed goes to the TField with the same ID. Sizes and positions are in real
 * pixels.
 */
public class myEditText extends EditText {

	// the open box: shown or not, its top and its height
	public static boolean isVisible;
	public static int y;
	public static int height;

	public int ID;
	// keep the soft keyboard up when this box goes (another box follows)
	public boolean notHide;

	public myEditText(MainActivity activity, int width, int h) {
		super(activity);
		height = h;
		setLayoutParams(new RelativeLayout.LayoutParams(width, h));
		setSingleLine(true);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, h / 2f);
		setPadding(h / 6, 0, h / 6, 0);
		setBackgroundColor(Color.WHITE);
		setTextColor(Color.BLACK);
		setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				for (int i = 0; i < MainActivity.allField.size(); i++) {
					TField tf = (TField) MainActivity.allField.elementAt(i);
					if (tf.ID == ID)
						tf.setText(s.toString());
				}
			}
		});
	}

	public void setPosition(int x, int top) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		lp.leftMargin = x;
		lp.topMargin = top;
		setLayoutParams(lp);
		y = top;
	}

	/**
	 * TField's input types: 0 any text, 1 digits, 2 password, 3 letters and digits.
	 */
	public void setmyInputType(int type) {
		switch (type) {
		case 1:
			setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 2:
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case 3:
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			break;
		default:
			setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		}
	}

	public void setMaxTextInput(int max) {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
	}

	/**
	 * Showing only marks the box open: the TField then asks MainActivity to add it. Hiding
	 * closes it.
	 */
	public void setVisible(boolean visible) {
		if (visible)
			isVisible = true;
		else
			end();
	}

	/**
	 * Closes this box if it is the open one.
	 */
	public void end() {
		if (MainActivity.currentEditText == this) {
			isVisible = false;
			MainActivity.instance.removeEditText();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (!notHide) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		super.onDetachedFromWindow();
	}
}
