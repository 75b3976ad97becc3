/*
 * Drives the create-post screen. subscribe fetches post metadata on the IO scheduler and delivers
 * it on the main thread, where PostMetaConsumer stores postId and has the view show the fields.
 * postId stays null until that succeeds, and setMedia and submitPost send it as it stands.
 * submitPost validates, gathers media ids and field values into a JSON object and publishes it.
 * Results come back through small consumer and action classes that call the package-visible view
 * field. Every subscription goes into the shared Disposer holder, and clearDisposables disposes
 * them together.
 */
package com.ixberel.swag.feature.forum.create;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.api.model.Status;
import com.ixberel.swag.data.api.model.forum.PostField;
import com.ixberel.swag.data.api.model.forum.PostFieldType;
import com.ixberel.swag.data.api.model.forum.PostOption;
import com.ixberel.swag.data.api.model.forum.ValidationResult;
import com.ixberel.swag.feature.forum.create.ForumCreatePostActivity.FieldViewHolder;
import com.ixberel.swag.feature.forum.create.ForumCreatePostActivity.MediaViewHolder;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ForumCreatePostPresenter implements ForumCreatePostContract.Presenter {

  private Repository repository;
  /**
   * Package-visible so the callback classes in this package can call the view.
   */
  ForumCreatePostContract.View view;
  /**
   * Set by PostMetaConsumer only when the metadata carries an id.
   */
  String postId;
  /**
   * Holds the last value per field name; a repeated name overwrites the earlier value.
   */
  final Map<String, String> fieldValues = new HashMap<>();

  public ForumCreatePostPresenter(Repository repository,
      ForumCreatePostContract.View view) {
    this.repository = repository;
    this.view = view;
  }

  /**
   * doOnSubscribe shows loading and doOnTerminate hides it after either success or error.
   */
  @Override public void subscribe() {
    Disposer.DisposableHolder.getDisposables()
        .add(repository.createForumPost()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new LoadingStartConsumer(this))
            .doOnTerminate(new LoadingStopAction(this))
            .subscribe(new PostMetaConsumer(this),
                new ErrorConsumer(this)));

    // Shown at once, without waiting for the metadata request.
    view.showUser(Repository.getCurrentUser());
  }

  /**
   * Each call starts its own upload. The slot index goes with both callbacks, so the view gets
   * showMediaItem(slot, id, ok) on success or showMediaItem(slot, null, false) on error.
   */
  @Override public void setMedia(int slot, File file) {
    Disposer.DisposableHolder.getDisposables().add(repository.uploadForumPostMedia(postId, file)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new UploadSuccessConsumer(this, slot),
            new UploadFailConsumer(this, slot)));
  }

  @Override
  public void clearDisposables() {
    HttpUtils.disposeAll(Disposer.DisposableHolder.getDisposables());
  }

  @Override public String getPostId() {
    return postId;
  }

  /**
   * Keeps the latest text typed into each field, by field name.
   */
  @Override public void setField(String name, String value) {
    fieldValues.put(name, value);
  }

  /**
   * Any result other than PASS reaches the user as the enum's name through showError, and nothing
   * is sent.
   */
  @Override public void submitPost(SparseArray<MediaViewHolder> mediaHolders,
      List<? extends FieldViewHolder> fieldHolders) {
    ValidationResult result = validatePost(mediaHolders, fieldHolders);
    if (result == ValidationResult.PASS) {
      JsonObject fields = new JsonObject();
      Gson gson = new Gson();
      List<String> mediaIds = new ArrayList<>();
      // Walks by index and keyAt because the SparseArray keys are slot numbers, which may have
      // gaps. Slots without a media id are skipped, so slots 0 and 2 with ids and slot 1 without
      // give two ids.
      for (int i = 0; i < mediaHolders.size(); i++) {
        MediaViewHolder mediaHolder = mediaHolders.get(mediaHolders.keyAt(i));
        if (!TextUtils.isEmpty(mediaHolder.mediaId)) {
          mediaIds.add(mediaHolder.mediaId);
        }
      }

      // media_ids is always added, as an empty array when no slot has an id.
      fields.add("media_ids", gson.toJsonTree(mediaIds));
      // Only TEXT, TEXT_AREA and SELECT give a value; fields of any other type are left out of the
      // JSON. A SELECT sends the selected PostOption's getValue().
      for (FieldViewHolder fieldViewHolder : fieldHolders) {
        PostField field = fieldViewHolder.field;
        String value = null;
        if (field.getType() == PostFieldType.TEXT
            || field.getType() == PostFieldType.TEXT_AREA) {
          value = fieldViewHolder.mInput.getText().toString();
        } else if (field.getType() == PostFieldType.SELECT) {
          PostOption postOption = (PostOption) fieldViewHolder.mSpinner.getSelectedItem();
          value = postOption.getValue();
        }

        if (value != null) {
          fields.addProperty(field.getName(), value);
        }
      }

      // ProcessingConsumer reports PROCESSING as soon as the request is subscribed;
      // PublishSuccessAction and PublishFailConsumer report the outcome.
      Disposer.DisposableHolder.getDisposables().add(repository.publishForumPost(postId, fields)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe(new ProcessingConsumer(this))
          .subscribe(new PublishSuccessAction(this),
              new PublishFailConsumer(this)));
    } else {
      view.showError(result.toString());
    }
  }

  /**
   * Returns the first rule that fails, checking media slots before fields. PASS enables the publish
   * button; NO_COVER and MISSING_REQUIRED disable it.
   */
  @Override
  public ValidationResult validatePost(SparseArray<MediaViewHolder> mediaHolders,
      List<? extends FieldViewHolder> fieldHolders) {
    // Within each slot the cover check comes first, so an empty cover slot returns NO_COVER before
    // its status is looked at. A status-based return leaves the button state unchanged.
    for (int i = 0; i < mediaHolders.size(); i++) {
      MediaViewHolder mediaHolder = mediaHolders.get(mediaHolders.keyAt(i));
      if (mediaHolder != null) {
        if (mediaHolder.isCoverSlot() && mediaHolder.file == null
            && mediaHolder.uri == null) {
          view.setSubmitEnabled(false);
          return ValidationResult.NO_COVER;
        } else if (mediaHolder.status == Status.UPLOADING
            || mediaHolder.status == Status.UPLOADED
            || mediaHolder.status == Status.FAILED) {
          return ValidationResult.MEDIA_STILL_UPLOADING;
        }
      }
    }

    // Only text fields are checked, in list order: required-but-empty, then length, then censored
    // words. With maxLength 10, a 12-character text gives EXCEED_LIMIT even if it also holds a
    // censored word.
    for (FieldViewHolder fieldHolder : fieldHolders) {
      if (fieldHolder.field.getType() == PostFieldType.TEXT ||
          fieldHolder.field.getType() == PostFieldType.TEXT_AREA) {
        if (fieldHolder.field.getRequired() && TextUtils.isEmpty(
            fieldHolder.mInput.getText().toString())) {
          view.setSubmitEnabled(false);
          return ValidationResult.MISSING_REQUIRED;
        } else if (fieldHolder.field.getMaxLength() != null
            && fieldHolder.mInput.getText().length() > fieldHolder.field.getMaxLength()) {
          return ValidationResult.EXCEED_LIMIT;
        } else if (containsCensoredWord(
            fieldHolder.mInput.getText().toString())) {
          return ValidationResult.CONTAIN_CENSORSHIP_WORD;
        }
      }
    }

    // Reached only when no slot and no field returned early.
    view.setSubmitEnabled(true);

    return ValidationResult.PASS;
  }

  /**
   * Plain, case-sensitive substring match. With keyword "bad", "badge" matches but "Bad" does not.
   * Keywords are read from remote config on every call.
   */
  private static boolean containsCensoredWord(String content) {
    String[] censoredWords = RemoteConfig.getForumCensorshipKeywords();
    for (String word : censoredWords) {
      if (content.contains(word)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Sizes are compared in bytes from File.length(). A file exactly at the limit passes; one byte
   * over returns false and shows both sizes.
   */
  @Override public boolean isValidMedia(File file) {
    Long maxUploadSize = RemoteConfig.getForumUploadMaxFileSize();
    if (file.length() > maxUploadSize) {
      view.showOversizeError(file.length(), maxUploadSize);
      return false;
    }
    return true;
  }
}
