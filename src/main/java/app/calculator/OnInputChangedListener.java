package app.calculator;

/**
 * Told by an income tab after it has stored its amounts in TaxState.
 */
public interface OnInputChangedListener {
    void onIncomeChanged();
}
