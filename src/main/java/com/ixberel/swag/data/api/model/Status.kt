/*
 * Five constants, whose ordinals run from NONE at 0 to FAILED at 4.
 */
package com.ixberel.swag.data.api.model

/**
 * 檔案上傳到API所產生的不同狀態
 */
enum class Status {
    NONE, UPLOADING, UPLOADED, TRANSCODED, FAILED
}
