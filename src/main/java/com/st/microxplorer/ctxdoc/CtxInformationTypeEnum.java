package com.st.microxplorer.ctxdoc;

/**
 * <b> {@link CtxInformationTypeEnum} lists the pieces of contextual information a reader gives </b>
 */
public enum CtxInformationTypeEnum {
    /** title of the context */
    CTX_INFO_TITLE,
    /** short description */
    CTX_INFO_ABSTRACT,
    /** extended description */
    CTX_INFO_EXTENDED_HELP,
    /** learn more links */
    CTX_INFO_LINK
}
