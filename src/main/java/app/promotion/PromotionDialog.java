/*
 * Dialog fragment that shows one Promotion, restored from its arguments, and reports the outcome
 * to PromotionManager when dismissed. The OK button sets promoAccepted and then dismisses. Cancel,
 * back or any other dismissal leaves the flag false and counts as a rejection. Acceptance also
 * opens the target app's store page.
 */
package app.promotion;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.bridemex.learnerstestfree.R;

public class PromotionDialog extends DialogFragment {

    private Promotion promo;
    private boolean promoAccepted;

    /**
     * The promotion travels in the arguments bundle because the framework recreates fragments
     * through the no-argument constructor, and only the arguments survive that.
     */
    public static PromotionDialog newInstance(Promotion promotion) {
        PromotionDialog dialog = new PromotionDialog();
        Bundle args = new Bundle();
        args.putParcelable("ARG_PROMO", promotion);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Tries the store app's details URI first. If no activity can handle it, it falls back to the
     * store's web page, which a browser can open.
     */
    private void openStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promo.appId));
            startActivity(intent);
        } catch(ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + promo.appId));
            startActivity(intent);
        }
    }

    private void accept() {
        PromotionManager.getInstance().trackClick(promo, true);
        openStore();
    }

    private void reject() {
        PromotionManager.getInstance().trackClick(promo, false);
    }

    /**
     * Every dismissal path passes through here, so each dismissal reports exactly one accept or
     * reject to the manager.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (promoAccepted) accept();
        else reject();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are read here rather than in a constructor, so a recreated fragment gets
        // its promotion back as well.
        promo = getArguments().getParcelable("ARG_PROMO");

        LayoutInflater li = LayoutInflater.from(getContext());
        // No parent is passed because the AlertDialog hosts the view through setView.
        View v = li.inflate(R.layout.it_promo_dialog, null);

        TextView txTitle = v.findViewById(R.id.it_promo_dialog_title_text);
        txTitle.setText(promo.title);

        TextView txHeader = v.findViewById(R.id.it_promo_dialog_header_text);
        txHeader.setText(promo.header);

        ImageView imgIcon = v.findViewById(R.id.it_promo_dialog_icon_image);
        // The icon is null when the download failed, and then the image view shows nothing.
        imgIcon.setImageBitmap(promo.icon);

        TextView txAppName = v.findViewById(R.id.it_promo_dialog_app_name_text);
        txAppName.setText(promo.appName);

        TextView txFooter = v.findViewById(R.id.it_promo_dialog_footer_text);
        txFooter.setText(promo.footer);

        Button btnOk = (AppCompatButton) v.findViewById(R.id.it_promo_dialog_ok_button);
        btnOk.setText(promo.okButtonText);
        btnOk.setOnClickListener(v2 -> {
            // The flag must be set before dismiss(), because onDismiss reads it to choose between
            // accept and reject.
            promoAccepted = true;
            dismiss();
        });

        Button btnCancel = (AppCompatButton) v.findViewById(R.id.it_promo_dialog_cancel_button);
        btnCancel.setText(promo.cancelButtonText);
        btnCancel.setOnClickListener(v2 -> dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(v);

        return builder.create();
    }
}
