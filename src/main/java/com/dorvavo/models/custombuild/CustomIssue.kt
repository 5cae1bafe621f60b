package com.dorvavo.models.custombuild

/** The custom build's edition of an issue, with its own pages. */
class CustomIssue {
    var issueId = 0
    var pageCount = 0
}
