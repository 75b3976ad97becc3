package com.ixberel.swag.base

/**
 * 應用程式內廣播通知訊號
 */

class EventSignal
