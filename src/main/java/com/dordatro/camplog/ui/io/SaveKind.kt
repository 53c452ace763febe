package com.dordatro.camplog.ui.io

/**
 * What the filename dialog in DataActions is saving: the journal as a PDF or the data as JSON.
 */
enum class SaveKind { PDF, BACKUP }
