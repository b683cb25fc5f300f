/*
 * Activity that inflates the form list layout and binds each of five buttons to start the screen
 * at the same index of forms(). forms() and menu() are the only points Form_List_Edit overrides,
 * so the wiring in onCreate and the home handling serve both lists unchanged.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The forms of a new report: each button opens its form; the home item goes back to Home.
 */
public class Form_List extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_list);

        // Buttons and forms() are paired by index, so both arrays must keep the same length and
        // order; a shorter forms() array would throw inside the loop.
        int[] buttons = {R.id.agriculture, R.id.construction, R.id.contract_management, R.id.environment,
                R.id.institutional_development};
        Class<?>[] forms = forms();
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a local because the lambda cannot capture the changing loop index.
            Class<?> form = forms[i];
            findViewById(buttons[i]).setOnClickListener(v -> startActivity(new Intent(this, form)));
        }
    }

    /** The screens the five buttons open, in button order. */
    protected Class<?>[] forms() {
        return new Class<?>[]{Agriculture.class, Construction.class, Contract_Management.class, Environment.class,
                Institutional_Development.class};
    }

    protected int menu() {
        return R.menu.menu_main;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(menu(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            startActivity(new Intent(this, Home.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
