package com.garrovan.business.imagereader

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.garrovan.model.entity.NewComment

/** The comments' images in the reader's pager, opening on image "index" of comment "comment_index". */
@Route(path = "/imagereader/comment/open")
class ImageCommentReaderActivity : ImageReaderActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val comments = intent.getSerializableExtra("image_comments") as List<NewComment>
        val before = comments.take(intent.getIntExtra("comment_index", 0)).sumOf { it.images.orEmpty().size }
        // a copy, so a recreated screen reads the page's own extras again
        intent = Intent(intent)
            .putExtra("images", ArrayList(comments.flatMap { it.images.orEmpty() }))
            .putExtra("index", before + intent.getIntExtra("index", 0))
        super.onCreate(savedInstanceState)
    }
}
