/*
 * Second step of the broadcast upload chain. It reads the session address from the Location header
 * of the response that started the resumable upload. The file is then uploaded there through the
 * service's repository. A failed response or an empty header ends the chain with an error.
 */
package com.ixberel.swag.services;

import android.text.TextUtils;

import com.ixberel.swag.utils.ApiRequestException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.internal.util.ExceptionHelper;

import okhttp3.Response;

final class SessionUriMapper
  implements Function<Response, Observable<Response>>
{
  private final SendBroadcastService broadcastService;
  // Taken when the chain is built, as the service's field changes with the next intent.
  private final com.ixberel.swag.data.api.model.NewMessage message;
  
  SessionUriMapper(SendBroadcastService broadcastService)
  {
    this.broadcastService = broadcastService;
    this.message = broadcastService.message;
  }
  
  public final Observable<Response> apply(Response response)
  {
    if (!response.isSuccessful()) {
      throw ExceptionHelper.wrapOrThrow(new ApiRequestException(response));
    }
    String uploadUrl = response.headers().get("Location");
    if (TextUtils.isEmpty(uploadUrl)) {
      throw ExceptionHelper.wrapOrThrow(new NullPointerException("Resumable session URI is empty"));
    }
    // Stored first because BroadcastObserver, built from the same message, later derives the media
    // id from this URL.
    message.getMedia().setUrl(uploadUrl);
    
    return broadcastService.repository.uploadMedia(uploadUrl, message.getMediaFile());
  }
}
