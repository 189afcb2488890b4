-- Stand-in for the host platform (not the real one): the host's tables that the stand-in database needs.
-- Use orgs of bank accounts: the account fdataid may be used by the org fuseorgid.
CREATE TABLE IF NOT EXISTS t_bd_accountbanks_u (
    fdataid BIGINT NOT NULL,
    fuseorgid BIGINT NOT NULL,
    PRIMARY KEY (fdataid, fuseorgid)
);
