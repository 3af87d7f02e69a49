package ar.com.obvatec.utils;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The two views of one item_novedad row, kept in the row's tag by NovedadesListaAdapter.
 */
public class ViewHolder {
	private TextView textView;
	private CheckBox checkBox;

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}
}
