/*
 * Turns a successful post or reply response into the start of a resumable media upload. It reads
 * the upload address from the response's link headers and passes it, with the MIME type worked out
 * from the media file's path, to Repository.startMediaUpload, whose stream then flows into the
 * next step of the chain.
 */
package com.ixberel.swag.services;

import android.text.TextUtils;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.utils.ApiRequestException;
import com.ixberel.swag.utils.HttpUtils;
import com.ixberel.swag.utils.MediaUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.Map;

import okhttp3.MediaType;

import retrofit2.Response;

final class ResumableUriMapper
  implements Function<Response<Void>, Observable<okhttp3.Response>>
{
  private final SendBroadcastService broadcastService;
  // Taken when the chain is built, as the service's field changes with the next intent.
  private final com.ixberel.swag.data.api.model.NewMessage message;
  
  ResumableUriMapper(SendBroadcastService broadcastService)
  {
    this.broadcastService = broadcastService;
    this.message = broadcastService.message;
  }
  
  public final Observable<okhttp3.Response> apply(Response<Void> response)
  {
    // wrapOrThrow returns an unchecked exception as is and wraps a checked one, so apply can throw
    // without declaring it, and flatMap ends the chain with onError; a missing key and an empty
    // value both fail below.
    if (!response.isSuccessful()) {
      throw ExceptionHelper.wrapOrThrow(new ApiRequestException(response));
    }
    Map<String, String> headers = HttpUtils.parseLinkHeaders(response.headers());
    String uploadUri = null;
    if (headers.containsKey("upload-resumable")) {
      uploadUri = headers.get("upload-resumable");
    }
    if (TextUtils.isEmpty(uploadUri)) {
      throw ExceptionHelper.wrapOrThrow(new NullPointerException("Resumable upload URI is empty"));
    }
    return Repository.startMediaUpload(uploadUri, MediaType.parse(MediaUtils.getMimeType(message.getMediaFile().getAbsolutePath())));
  }
}
