// Stand-in for MaterialSearchView (the library is not served here): a search bar, hidden until
// shown, with a single-line text field and a close button; the keyboard's search action submits.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText searchText;
    private OnQueryTextListener listener;
    private boolean voiceSearch;

    public MaterialSearchView(Context context) { this(context, null); }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setHint("搜索");
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) return false;
            submit();
            return true;
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onQueryTextChange(s.toString());
            }

            @Override public void afterTextChanged(Editable s) { }
        });
        ImageButton closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setOnClickListener(v -> closeSearch());
        row.addView(searchText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(closeButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void submit() {
        String query = searchText.getText().toString();
        // A query of only spaces is still submitted here, whereas the library ignores queries
        // whose trimmed length is zero.
        if (query.isEmpty()) return;
        if (listener == null || !listener.onQueryTextSubmit(query)) closeSearch();
    }

    /**
     * The flag is only stored, so no voice button ever appears, unlike the library, which shows
     * one when voice search is enabled.
     */
    public void setVoiceSearch(boolean voiceSearch) { this.voiceSearch = voiceSearch; }

    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    /**
     * The bar appears at once here, without the reveal or fade animation the library plays by
     * default.
     */
    public void showSearch() {
        setVisibility(VISIBLE);
        searchText.requestFocus();
        keyboard().showSoftInput(searchText, 0);
    }

    public boolean isSearchOpen() { return getVisibility() == VISIBLE; }

    public void closeSearch() {
        if (!isSearchOpen()) return;
        searchText.setText(null);
        searchText.clearFocus();
        keyboard().hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) { this.listener = listener; }

    private InputMethodManager keyboard() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
