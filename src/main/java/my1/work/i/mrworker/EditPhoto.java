/*
 * Photo editor built on EditField. It swaps the text field for an image preview and a chooser
 * button, keeps the picked image in bitmap, and sends it Base64-encoded as the "photo" value.
 */
package my1.work.i.mrworker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.IOException;

public class EditPhoto extends EditField {
    /**
     * Request code that onActivityResult matches to spot the picker's answer.
     */
    static final int PICK_IMAGE = 1;
    Bitmap bitmap;

    public EditPhoto() {
        super("photo", "customer-edit-photo.php");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edit_value.setVisibility(View.GONE);
        // This runs after super.onCreate, which has already bound these views.
        photo.setVisibility(View.VISIBLE);
        choose.setVisibility(View.VISIBLE);
        choose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            try {
                // A cancelled pick or a failed load leaves the earlier bitmap in place.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                photo.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String value() {
        // When nothing has been picked, an empty string is sent rather than leaving the field out.
        return bitmap == null ? "" : AppController.toBase64(bitmap);
    }
}
