package com.ixberel.swag.eventbus

/**
 * 空 class，作為事件訊號使用
 */
class EmptyEventMarker
