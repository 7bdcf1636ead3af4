/*
 * Single-line numeric input that holds a double, keeping the last value set in code separate from
 * text the user typed. userEdited decides which source getValueDef reads. The text is parsed with
 * an English-locale DecimalFormat. A value that cannot be parsed, or that breaks the negative or
 * zero flags, is replaced by defValue, which is also written back into the field.
 */
package com.teltavik.aa;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.w_2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EditDouble extends w_2 {
    /**
     * English symbols keep "." as the decimal separator in every locale. The pattern "0" without
     * grouping and with at most 8 fraction digits turns 12.5 into "12.5" and 1/3 into
     * "0.33333333".
     */
    public final DecimalFormat format;
    public double defValue;
    public boolean zeroDisabled;
    public boolean negDisabled;
    private double value;
    /**
     * onTextChanged sets this flag, including for text set in code, and setValue clears it again
     * right after its own setText.
     */
    public boolean userEdited;

    /**
     * Unedited fields return the stored value at full precision, not the rounded text.
     * DecimalFormat.parse reads the longest numeric prefix, so "12abc" gives 12, while text with
     * no number gives defValue. For example, with negDisabled set, "-3" returns defValue and
     * resets the field to it.
     */
    public double getValueDef() {
        double result = defValue;
        try {
            double r;
            if (!userEdited) {
                r = value;
            } else {
                r = format.parse(getText().toString()).doubleValue();
            }
            if (negDisabled && r < 0) throw new Exception();
            if (zeroDisabled && r == 0) throw new Exception();
            result = r;
        } catch (Exception ignored) {
            setValue(result);
        }
        return result;
    }

    public double getValue() {
        return getValueDef();
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        userEdited = true;
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public EditDouble(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        defValue = 0;
        format = new DecimalFormat("0", new DecimalFormatSymbols(Locale.ENGLISH));
        format.setGroupingUsed(false);
        setPrecision(8);
        negDisabled = false;
        zeroDisabled = false;
        // force update to zero value
        setValue(defValue);
    }

    public void setPrecision(int num) {
        // This only changes how a value is displayed; the stored value keeps its full precision
        // until the user edits the text.
        format.setMaximumFractionDigits(num);
    }

    public void setDefValue(double value) {
        this.defValue = value;
    }

    public void setValue(double value) {
        this.value = value;
        setText(format.format(value));
        userEdited = false;
    }

    public void setNegDisabled(boolean negDisabled) {
        this.negDisabled = negDisabled;
    }

    public void setZeroDisabled(boolean zeroDisabled) {
        this.zeroDisabled = zeroDisabled;
    }
}
