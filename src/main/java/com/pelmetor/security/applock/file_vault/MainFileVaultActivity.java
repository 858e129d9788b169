/*
 * Lists, sorted by name, the files in the vault folder on external storage once the storage write
 * permission is granted. onCreate sets the layout and asks the permission dispatcher to run
 * intData. If the permission is missing, the dispatcher requests it. The platform's answer arrives
 * in onRequestPermissionsResult, which passes it to the dispatcher so intData can run then.
 */
package com.pelmetor.security.applock.file_vault;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelmetor.security.applock.R;

import java.io.File;
import java.util.Arrays;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The file vault: lists by name the files kept in the vault folder on external storage.
 */
@RuntimePermissions
public class MainFileVaultActivity extends AppCompatActivity {
    /**
     * Folder name under the external storage root, so the vault is the FileVault folder there.
     */
    public static final String VAULT_DIR = "FileVault";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_vault);
        // Runs intData at once when the permission is already held, otherwise requests it first.
        MainFileVaultActivityPermissionsDispatcher.intDataWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void intData() {
        File dir = new File(Environment.getExternalStorageDirectory(), VAULT_DIR);
        // Creates the folder and any missing parents on first run. Its result is not checked: if
        // the folder can't be made, list() returns null and the list stays empty.
        dir.mkdirs();
        String[] names = dir.list();
        // list() gives null when the path is not a readable directory, so the list falls back to
        // no names.
        if (names == null) names = new String[0];
        // Sorts in String order, so capitals come before lower case, e.g. "B.jpg" before "a.jpg".
        Arrays.sort(names);
        ListView list = findViewById(R.id.lv_vault_files);
        // The empty line shows only once the folder has been read and holds nothing.
        list.setEmptyView(findViewById(R.id.tv_vault_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this hand-off the dispatcher never learns of the grant, and intData would not
        // run after the prompt.
        MainFileVaultActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
