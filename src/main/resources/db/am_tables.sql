-- Tables of the account inspection log, written by InspectLogHelper.
CREATE TABLE IF NOT EXISTS t_am_inspectlog (
    fid BIGINT NOT NULL PRIMARY KEY,
    finspectschemeid BIGINT,
    fexecutetype VARCHAR(50),
    fresult VARCHAR(50),
    fstarttime TIMESTAMP,
    fendtime TIMESTAMP,
    fexecutedetails VARCHAR(4000),
    fcreatorid BIGINT,
    fcreatetime TIMESTAMP
);
CREATE TABLE IF NOT EXISTS t_am_inspectlog_detail (
    fid BIGINT NOT NULL,
    fentryid BIGINT NOT NULL PRIMARY KEY,
    finspectbillid BIGINT,
    finspectbillno VARCHAR(100)
);
